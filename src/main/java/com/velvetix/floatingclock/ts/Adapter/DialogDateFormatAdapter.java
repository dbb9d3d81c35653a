/*
 * Lists strings, one text row each, and reports the position of a tapped row through onSetValues1.
 * It keeps no selection of its own; what the position means is decided by the interface's
 * implementation.
 */
package com.velvetix.floatingclock.ts.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvetix.floatingclock.ts.Interface.DatatransferInterface;
import com.velvetix.floatingclock.ts.R;

import java.util.ArrayList;

public class DialogDateFormatAdapter extends RecyclerView.Adapter<DialogDateFormatAdapter.ViewHolder> {
    private Context context;
    ArrayList<String> localDataSet;
    public static Object DatatransferInterface;
    DatatransferInterface dtInterface;
    Typeface face;

    public DialogDateFormatAdapter(Context context, ArrayList<String> localDataSet, DatatransferInterface dtInterface) {
        this.context = context;
        this.localDataSet = localDataSet;
        this.dtInterface = dtInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_single_item_ofdate, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Row text comes straight from the list entry at this position.
        holder.nameTextView.setText(localDataSet.get(position));
        Log.d("position", "" + holder.getAdapterPosition());
        // Stored on the view so the click handler can tell which row was tapped; each rebind of a
        // recycled holder overwrites it with the new row's position.
        holder.nameTextView.setTag(position);
        holder.nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int poss = (Integer) v.getTag();

                // Passes the bare index, so the receiver must look it up in the same list order
                // used here.
                dtInterface.onSetValues1(poss);
                Log.d("possss", "" + poss);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows the list, so an empty list shows no rows.
        return localDataSet.size();
    }

    /**
     * Holds the row's single text view, found once at inflation.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;



        public ViewHolder(View itemView) {
            super(itemView);

            nameTextView = itemView.findViewById(R.id.list_single_item_ofdate);

        }
    }
}
