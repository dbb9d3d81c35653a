package com.velvetix.floatingclock.ts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog with an hours/minutes/seconds TimePicker. "Set" passes the picked values to the
 * listener; "Cancel" just closes. The picker always shows hours 0-23.
 */
public class MyTimePickerDialog extends AlertDialog {

    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int second);
    }

    public MyTimePickerDialog(Context context, final OnTimeSetListener callBack, int hourOfDay, int minute, int second, boolean is24HourView) {
        super(context);
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
        timePicker.setCurrentSecond(second);
        setView(timePicker);
        setButton(BUTTON_POSITIVE, "Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Commits a value typed into a picker's text field before reading it.
                timePicker.clearFocus();
                callBack.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute(), timePicker.getCurrentSeconds());
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
    }
}
