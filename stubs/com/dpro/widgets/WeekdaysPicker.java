// Stand-in for the WeekdaysPicker library: a row of seven toggle TextViews, Calendar.SUNDAY to
// Calendar.SATURDAY. A tap turns a day on or off.
package com.dpro.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekdaysPicker extends LinearLayout {

    private static final String[] LETTERS = {"S", "M", "T", "W", "T", "F", "S"};
    private static final String[] NAMES = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    // Index i holds the view for day Calendar.SUNDAY + i.
    private final TextView[] dayViews = new TextView[7];

    public WeekdaysPicker(Context context) {
        super(context);
        addDays(context);
    }

    public WeekdaysPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDays(context);
    }

    private void addDays(Context context) {
        setOrientation(HORIZONTAL);
        int size = Math.round(32 * getResources().getDisplayMetrics().density);
        int margin = Math.round(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 7; i++) {
            TextView day = new TextView(context);
            day.setText(LETTERS[i]);
            day.setContentDescription(NAMES[i]);
            day.setGravity(Gravity.CENTER);
            day.setTag(Calendar.SUNDAY + i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            day.setLayoutParams(params);
            day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDay((TextView) v, !v.isSelected());
                }
            });
            dayViews[i] = day;
            showDay(day, false);
            addView(day);
        }
    }

    private void showDay(TextView day, boolean selected) {
        day.setSelected(selected);
        day.setBackgroundColor(selected ? Color.parseColor("#E91E63") : Color.parseColor("#DDDDDD"));
        day.setTextColor(selected ? Color.WHITE : Color.BLACK);
    }

    // Selects exactly the given days (Calendar.SUNDAY..Calendar.SATURDAY).
    public void setSelectedDays(List<Integer> days) {
        for (int i = 0; i < 7; i++) {
            showDay(dayViews[i], days.contains(Calendar.SUNDAY + i));
        }
    }

    // The selected days in ascending order.
    public List<Integer> getSelectedDays() {
        List<Integer> days = new ArrayList<Integer>();
        for (int i = 0; i < 7; i++) {
            if (dayViews[i].isSelected()) {
                days.add(Calendar.SUNDAY + i);
            }
        }
        return days;
    }
}
