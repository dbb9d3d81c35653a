/*
 * Shows rows where each one displays the current time as "hh:mm aa" in its own typeface loaded
 * from the app's font assets. The list's strings only decide how many rows there are, because each
 * row's text is replaced by the time. Tapping a row passes its position to onSetValues. That is
 * the same position that picked the row's font.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DialogListAdapter extends RecyclerView.Adapter<DialogListAdapter.ViewHolder> {
    private Context context;
    ArrayList<String> localDataSet;
    public static Object DatatransferInterface;
    DatatransferInterface dtInterface;
    /**
     * Holds the typeface created in the most recent bind; each bind overwrites it.
     */
    Typeface face;

    public DialogListAdapter(Context context, ArrayList<String> localDataSet, DatatransferInterface dtInterface) {
        this.context = context;
        this.localDataSet = localDataSet;
        this.dtInterface = dtInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_single_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Replaced below by the formatted time, so the entry's text is never shown once the bind
        // finishes.
        holder.nameTextView.setText(localDataSet.get(position));
        Log.d("position", "" + holder.getAdapterPosition());
        // The font switch uses this adapter position. A value outside 0 to 19 matches no case, and
        // the view keeps the typeface it already had, which for a recycled holder is the previous
        // row's font.
        int p = holder.getAdapterPosition();
        // The click handler reads the position back from this tag.
        holder.nameTextView.setTag(position);
        long currentTimeMillis = System.currentTimeMillis();
        // hh is the 12-hour hour and aa the AM/PM marker, so 14:05 shows as 02:05 PM. The time is
        // taken once per bind and does not advance until the row is bound again.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
        String time = dateFormat.format(new Date(currentTimeMillis));
        Log.d("dateFormat", "" + time);
        holder.nameTextView.setText(time);
        // Each case creates a new Typeface from an asset file on every bind. Asset paths are
        // case-sensitive, so the mixed .TTF and .ttf extensions must match the files exactly as
        // stored.
        switch (p) {
            case 0:
                face = Typeface.createFromAsset(context.getAssets(), "font/a.TTF");
                holder.nameTextView.setTypeface(face);
                break;
            case 1:
                face = Typeface.createFromAsset(context.getAssets(), "font/b.TTF");
                holder.nameTextView.setTypeface(face);
                break;
            case 2:
                face = Typeface.createFromAsset(context.getAssets(), "font/c.TTF");
                holder.nameTextView.setTypeface(face);
                break;
            case 3:
                face = Typeface.createFromAsset(context.getAssets(), "font/d.ttf");
                holder.nameTextView.setTypeface(face);
                break;
            case 4:
                face = Typeface.createFromAsset(context.getAssets(), "font/e.TTF");
                holder.nameTextView.setTypeface(face);
                break;
            case 5:
                face = Typeface.createFromAsset(context.getAssets(), "font/f.TTF");
                holder.nameTextView.setTypeface(face);
                break;
            case 6:
                face = Typeface.createFromAsset(context.getAssets(), "font/g.TTF");
                holder.nameTextView.setTypeface(face);
                break;
            case 7:
                face = Typeface.createFromAsset(context.getAssets(), "font/h.TTF");
                holder.nameTextView.setTypeface(face);
                break;
            case 8:
                face = Typeface.createFromAsset(context.getAssets(), "font/i.TTF");
                holder.nameTextView.setTypeface(face);
                break;
            case 9:
                face = Typeface.createFromAsset(context.getAssets(), "font/j.TTF");
                holder.nameTextView.setTypeface(face);
                break;
            case 10:
                face = Typeface.createFromAsset(context.getAssets(), "font/k.TTF");
                holder.nameTextView.setTypeface(face);
                break;
            case 11:
                face = Typeface.createFromAsset(context.getAssets(), "font/l.TTF");
                holder.nameTextView.setTypeface(face);
                break;
            case 12:
                face = Typeface.createFromAsset(context.getAssets(), "font/m.TTF");
                holder.nameTextView.setTypeface(face);
                break;
            case 13:
                face = Typeface.createFromAsset(context.getAssets(), "font/n.ttf");
                holder.nameTextView.setTypeface(face);
                break;
            case 14:
                face = Typeface.createFromAsset(context.getAssets(), "font/o.ttf");
                holder.nameTextView.setTypeface(face);
                break;
            case 15:
                face = Typeface.createFromAsset(context.getAssets(), "font/p.ttf");
                holder.nameTextView.setTypeface(face);
                break;
            case 16:
                face = Typeface.createFromAsset(context.getAssets(), "font/q.TTF");
                holder.nameTextView.setTypeface(face);
                break;
            case 17:
                face = Typeface.createFromAsset(context.getAssets(), "font/r.TTF");
                holder.nameTextView.setTypeface(face);
                break;
            case 18:
                face = Typeface.createFromAsset(context.getAssets(), "font/s.TTF");
                holder.nameTextView.setTypeface(face);
                break;
            case 19:
                face = Typeface.createFromAsset(context.getAssets(), "font/t.ttf");
                holder.nameTextView.setTypeface(face);
                break;
        }


        // Tapping reports the tagged bind position.
        holder.nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();

                dtInterface.onSetValues(pos);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count is the list size; only the first 20 positions have a font case.
        return localDataSet.size();
    }

    /**
     * Holds the one text view that shows the time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;


        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.list_single_item);




        }
    }
}
