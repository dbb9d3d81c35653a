/*
 * Lets the user tune the alarm overlay's text size, padding, corner rounding, text colour and
 * background colour, saving each change as it happens. Three seek bars share one listener that
 * maps the moved bar to its preference key. Two buttons open the same colour wheel with different
 * keys. Every write is followed by updatePreview, which reads all five values back from the
 * preferences rather than from the controls, so the preview always shows what is stored.
 */
package com.velvetix.floatingclock.ts.Alarm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.velvetix.floatingclock.ts.R;

/**
 * Settings for the look of the alarm overlays. Each control writes its value into "mypref" under
 * the keys Alarm_Clock_Service reads, and the preview text shows the result at once.
 */
public class Alarm_Display_Setting_Activity extends AppCompatActivity {
    /**
     * Sample text styled from the stored values; it is the only view updatePreview changes.
     */
    TextView preview_txt;
    SeekBar sk_txt_size, sk_txt_margin, sk_txt_round;
    Button btn_txt_color, btn_txt_bgcolor;
    ImageButton backbtn;
    /**
     * Opened in onCreate before any listener or updatePreview call, which both depend on it.
     */
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_display_setting);

        preview_txt = findViewById(R.id.preview_txt);
        sk_txt_size = findViewById(R.id.sk_txt_size);
        sk_txt_margin = findViewById(R.id.sk_txt_margin);
        sk_txt_round = findViewById(R.id.sk_txt_round);
        btn_txt_color = findViewById(R.id.btn_txt_color);
        btn_txt_bgcolor = findViewById(R.id.btn_txt_bgcolor);
        backbtn = findViewById(R.id.backbtn);
        pref = getSharedPreferences("mypref", Context.MODE_PRIVATE);

        // Same defaults as Alarm_Clock_Service. Progress is set before the listener is attached.
        sk_txt_size.setProgress(pref.getInt("alarm_textSize", 20));
        sk_txt_margin.setProgress(pref.getInt("alarm_textMargin", 60));
        sk_txt_round.setProgress(pref.getInt("alarm_textRound", 10));
        // Runs before the listeners exist, so opening the screen styles the preview but writes
        // nothing.
        updatePreview();

        // One shared listener for all three bars, so it tells them apart by object identity.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String key;
                // Any bar that is not the size or margin bar falls to the rounding key; only these
                // three bars get this listener.
                if (seekBar == sk_txt_size) {
                    key = "alarm_textSize";
                } else if (seekBar == sk_txt_margin) {
                    key = "alarm_textMargin";
                } else {
                    key = "alarm_textRound";
                }
                // Fires for every progress step while dragging, so each intermediate value is
                // saved, not just the final one.
                pref.edit().putInt(key, progress).apply();
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
        sk_txt_size.setOnSeekBarChangeListener(listener);
        sk_txt_margin.setOnSeekBarChangeListener(listener);
        sk_txt_round.setOnSeekBarChangeListener(listener);

        btn_txt_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text and background buttons differ only in the key passed here.
                chooseColor("alarm_textColor");
            }
        });

        btn_txt_bgcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseColor("alarm_textbgColor");
            }
        });

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Opens the colour wheel; "ok" stores the picked colour under key.
     */
    private void chooseColor(final String key) {
        // The wheel always opens on red, not on the colour already saved under key.
        ColorPickerDialogBuilder
                .with(Alarm_Display_Setting_Activity.this)
                .setTitle("Choose color")
                .initialColor(Color.RED)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        // Only shows the colour as hex while the user browses, e.g. opaque red
                        // gives "ffff0000"; nothing is saved until "ok".
                        Toast.makeText(Alarm_Display_Setting_Activity.this, "" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Saves the colour as an ARGB int, the same form updatePreview reads back
                        // with getInt.
                        pref.edit().putInt(key, selectedColor).apply();
                        updatePreview();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    // Cancel just closes the dialog; the stored colour and the preview stay as
                    // they were.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Applies the stored values to the preview the way Alarm_Clock_Service applies them.
     */
    private void updatePreview() {
        // Reads the same keys and defaults as onCreate, so a missing value shows its default here
        // too.
        int margin = pref.getInt("alarm_textMargin", 60);
        // The stored number is used in scaled-pixel units, so a stored 20 becomes 20sp.
        preview_txt.setTextSize(pref.getInt("alarm_textSize", 20));
        preview_txt.setTextColor(pref.getInt("alarm_textColor", 0xff212121));
        // The single margin value pads all four sides equally, in pixels.
        preview_txt.setPadding(margin, margin, margin, margin);
        // Each call builds a new background, so colour and rounding fully replace the previous
        // ones; a rounding of 0 gives square corners.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(pref.getInt("alarm_textbgColor", 0xff64ffda));
        gd.setCornerRadius(pref.getInt("alarm_textRound", 10));
        preview_txt.setBackground(gd);
    }
}
