/*
 * Shows the same row-with-button list as the click-action adapter, but the selection lives under
 * the "positionOfRadio" key of the "mypref" preferences and is reported through onSetValuesClick.
 * Binding compares each row position with the saved value to pick the selected or notseleted
 * background. A tap stores the new position, notifies the interface and rebinds all rows. Because
 * its key differs from "positionOfRadio2", this list and the other one keep separate choices in
 * the same preferences file.
 */
package com.velvetix.floatingclock.ts.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvetix.floatingclock.ts.Interface.DatatransferInterface;
import com.velvetix.floatingclock.ts.R;

import java.util.ArrayList;

public class DialogClickActionAdapter extends RecyclerView.Adapter<DialogClickActionAdapter.ViewHolder> {
    private Context context;
    ArrayList<String> localDataSet;
    public static Object DatatransferInterface;
    DatatransferInterface dtInterface;
    Typeface face;

    public DialogClickActionAdapter(Context context, ArrayList<String> localDataSet, DatatransferInterface dtInterface) {
        this.context = context;
        this.localDataSet = localDataSet;
        this.dtInterface = dtInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_single_item_ofclick_action, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        SharedPreferences prefs = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // With the default of 10, until a choice is saved only a row at position 10 matches, so a
        // list of ten or fewer rows shows none highlighted.
        int positionOfRadio = prefs.getInt("positionOfRadio", 10);
        Log.d("positionOfRadio", "" + positionOfRadio);

        // Both branches set a background because a recycled holder may still show the selected
        // background of an earlier row.
        if (position == positionOfRadio) {
            holder.actionRadio.setBackgroundResource(R.drawable.selected);
            Log.d("Conditiob", "if");
        } else {
            holder.actionRadio.setBackgroundResource(R.drawable.notseleted);
            Log.d("Conditiob", "else");
        }
        holder.nameTextView.setText(localDataSet.get(position));
        Log.d("position", "" + holder.getAdapterPosition());
        Log.d("possition", "" + position);
        holder.nameTextView.setTag(position);
        holder.actionRadio.setTag(position);
        holder.mainlayout.setTag(position);
        // A new listener is attached on each bind, so a recycled holder reports its current row.
        holder.actionRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the position from the latest bind, stored above as a boxed
                // Integer.
                int posii = (Integer) v.getTag();
                Log.d("posiiiii", "" + posii);
                SharedPreferences prefs = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("positionOfRadio", posii);
                // apply changes the in-memory value immediately, so the rebind below already sees
                // posii.
                editor.apply();

                dtInterface.onSetValuesClick(posii);
                // Rebinds all rows so only the newly saved position keeps the selected background.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return localDataSet.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;
        public ImageButton actionRadio;
        public RelativeLayout mainlayout;


        public ViewHolder(View itemView) {
            super(itemView);
            actionRadio = itemView.findViewById(R.id.radioAction);
            nameTextView = itemView.findViewById(R.id.list_single_item_ofclick_action);
            mainlayout = itemView.findViewById(R.id.mainlayout);

        }
    }
}
