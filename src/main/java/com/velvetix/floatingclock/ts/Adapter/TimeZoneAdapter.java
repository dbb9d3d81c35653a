/*
 * Shows a list of strings in cards and hands the string of a tapped card to
 * ChangeTimeZoneActivity.onClickAdapter. filterList swaps in another list and redraws. This lets
 * the same adapter show either a full set or a filtered one.
 */
package com.velvetix.floatingclock.ts.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velvetix.floatingclock.ts.ChangeTimeZoneActivity;
import com.velvetix.floatingclock.ts.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeZoneAdapter extends RecyclerView.Adapter<TimeZoneAdapter.ViewHolder> {
    ArrayList<String> model = new ArrayList<>();
    public Context context;
    ChangeTimeZoneActivity activity;

    Calendar c = Calendar.getInstance();
    Date date = c.getTime();
    SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss aa");

    public TimeZoneAdapter(Context context, ArrayList<String> model, ChangeTimeZoneActivity activity) {
        this.context = context;
        // The passed list replaces the empty one created at declaration and is held by reference.
        this.model = model;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_layout, parent, false);
        return new ViewHolder(v);

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.textView.setText(model.get(position));


        // The listener reads model at click time with the bound position, so it returns the entry
        // from whichever list is current.
        holder.folderCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                activity.onClickAdapter(model.get(position));

            }
        });
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    /**
     * Replaces the whole list and redraws every row; an empty list shows nothing.
     */
    public void filterList(ArrayList<String> filterd) {
        model = filterd;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        CardView folderCard;
        TextView textView;


        public ViewHolder(View itemView) {
            super(itemView);

            folderCard = itemView.findViewById(R.id.folderCard);
            textView = itemView.findViewById(R.id.text);
            // Holders are kept out of the recycle pool, so each card keeps the text and listener
            // bound for its own row.
            setIsRecyclable(false);



        }


    }
}
