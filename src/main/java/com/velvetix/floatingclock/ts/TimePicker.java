/*
 * Builds a horizontal row of three NumberPickers for hours (0 to 23), minutes and seconds (0 to
 * 59), and hands their values out through plain getters and setters. The constructor creates all
 * three pickers, so any getter or setter can be called as soon as the view exists; a setter only
 * moves its own picker and never changes the other two.
 */
package com.velvetix.floatingclock.ts;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Hours (0-23), minutes and seconds (0-59) picker made of three NumberPickers, used by
 * MyTimePickerDialog.
 */
public class TimePicker extends LinearLayout {
    NumberPicker hourPicker, minutePicker, secondPicker;

    public TimePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Each picker is added in this order, so the row reads hour, minute, second from left to
        // right.
        hourPicker = addPicker(context, 23);
        minutePicker = addPicker(context, 59);
        secondPicker = addPicker(context, 59);
    }

    private NumberPicker addPicker(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Width 0 with weight 1 splits the row's width equally among the three pickers, whatever
        // digits they show.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public int getCurrentHour() {
        return hourPicker.getValue();
    }

    public int getCurrentMinute() {
        return minutePicker.getValue();
    }

    public int getCurrentSeconds() {
        return secondPicker.getValue();
    }

    public void setCurrentHour(int hour) {
        hourPicker.setValue(hour);
    }

    public void setCurrentMinute(int minute) {
        minutePicker.setValue(minute);
    }

    public void setCurrentSecond(int second) {
        secondPicker.setValue(second);
    }
}
