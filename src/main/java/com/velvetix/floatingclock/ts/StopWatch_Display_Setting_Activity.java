/*
 * Lets the user style a stopwatch display and previews each change live on a sample stopwatch text
 * inside a padded, rounded container. Text size, padding, corner radius, text and background
 * colors, font index and a milliseconds checkbox are all stored in the private mypref_stopwatch
 * preferences. Each control writes its key as soon as it changes or is confirmed. onCreate stops
 * Floating_StopWatch_Service, reads the stored values into the views, then wires the controls, and
 * each slider gets its stored progress before its listener is attached. A Handler-driven runnable
 * and a set of timing fields form a start, pause and reset stopwatch. onResume reapplies part of
 * the stored style, loads ad settings from FastSave and runs AdMobConsent, which either loads a
 * banner through LoadAd or hides the ad area.
 */
package com.velvetix.floatingclock.ts;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.velvetix.floatingclock.ts.Adapter.DialogListAdapter;
import com.velvetix.floatingclock.ts.Interface.DatatransferInterface;
import com.velvetix.floatingclock.ts.Services.Floating_StopWatch_Service;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;

/**
 * Implements DatatransferInterface so the activity itself can be handed to DialogListAdapter as
 * its callback. Of the four callbacks only onSetValues does anything: it applies and saves a font.
 * onSetValues1, onSetValuesClick and onSetValuesClick2 have empty bodies.
 */
public class StopWatch_Display_Setting_Activity extends AppCompatActivity implements DatatransferInterface {
    /**
     * Container around the preview text. Its padding and its GradientDrawable background reflect
     * the margin, corner radius and background color settings.
     */
    RelativeLayout layou_txt_stopwatch;
    TextView stopwatch_txt;
    Handler handler;
    /**
     * Sliders for text size, padding and corner radius. Each one writes its preference on every
     * progress change, including changes made by code through setProgress.
     */
    SeekBar sk_Timetxt_size, sk_Texttxt_margin,sk_Texttxt_round;
    private boolean blink;
    /**
     * Values read from mypref_stopwatch in onCreate and again in onResume. The sliders do not
     * update these fields; they keep their own latest values in p_sk_size, p_sk_margin and
     * p_sk_round.
     */
    int txt_size, txt_margin, txt_color, txt_round;
    /**
     * Round swatches showing the saved text color and background color. Tapping either one opens a
     * color picker.
     */
    TextView show_color_stopwatch_tv, show_bgcolor_stopwatch_tv ;
    /**
     * Sample clock that shows the current font and opens the font list when tapped.
     */
    TextClock show_stopwatch_fontsyle_tv;

    /**
     * Mirrors the boolean timer_check_ms preference, which reads as true when it has never been
     * saved.
     */
    CheckBox timer_check_ms;
    Button btn_txt_color;
    /**
     * gd paints the preview container and takes the slider corner radius. gd1 and gd2 paint the
     * text color and background color swatches with a fixed radius of 100. Each color picker
     * replaces the drawable it affects with a new one rather than recoloring it.
     */
    GradientDrawable gd,gd1,gd2;
    /**
     * mDefaultColor and mDefaultbgColor hold the last colors confirmed in the text and background
     * pickers.
     */
    int mDefaultColor,get_posofDate,mDefaultbgColor;
    int txt_bgcolor;
    Button start, reset, pause, lap;
    private static final String NOTIFICATION_CHANNEL_ID = "001";
    boolean checkservicebtn;
    /**
     * Font list dialog, created by fontDialogBox and dismissed by onSetValues.
     */
    AlertDialog builderSingle;
    Typeface face;
    ImageButton backbtn;
    AdRequest banner_adRequest;
    AdManagerAdRequest banner_manager_request;
    Button btn_txt_date,btn_txt_font,btn_txt_bgcolor,btn_click_action;
    /**
     * get_pos holds the saved font index. maxSize, maxMargin and maxRound record each slider's
     * maximum once that slider is configured.
     */
    int get_pos,maxSize,maxMargin,maxRound;

    /**
     * Stopwatch timing in uptime milliseconds. StartTime is when the current run began and
     * MillisecondTime is how long that run has lasted. TimeBuff sums the runs ended by pause, and
     * UpdateTime is TimeBuff plus MillisecondTime, the total that is shown.
     */
    long StartTime, TimeBuff, MillisecondTime, UpdateTime = 0L;
    /**
     * Display parts derived from UpdateTime by the runnable.
     */
    int Seconds, Minutes, MilliSeconds;
    /**
     * Latest slider values, also read by the release handlers to enforce each minimum.
     */
    int p_sk_size = 0, p_sk_margin = 0,p_sk_round=0 ,timer_hour = 0, timer_minute = 0, timer_sec = 0;

    /**
     * Ad container. It is hidden when no ad is to be shown; otherwise it is emptied and refilled
     * with a fresh banner view.
     */
    RelativeLayout rel_ad_layout;
    /**
     * Only one of these banner views is created, depending on ad_type, and the previous one is
     * destroyed before it is replaced.
     */
    AdView adView;
    AdManagerAdView adManagerAdView;

    /**
     * Builds the screen. It stops the floating service, loads and applies every stored setting,
     * then wires the sliders, pickers, font list and checkbox. Loading comes first so the sliders
     * can start at the stored values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stopwatch_display_setting);


        layou_txt_stopwatch = findViewById(R.id.layou_txt_stopwatch);
        stopwatch_txt = findViewById(R.id.stopwatch_txt);
        start = findViewById(R.id.start);
        sk_Timetxt_size = findViewById(R.id.sk_Timetxt_size);
        sk_Texttxt_margin = findViewById(R.id.sk_Texttxt_margin);
        sk_Texttxt_round = findViewById(R.id.sk_Texttxt_round);
        show_color_stopwatch_tv = findViewById(R.id.show_color_stopwatch_tv);
        show_bgcolor_stopwatch_tv=findViewById(R.id.show_bgcolor_stopwatch_tv);
        show_stopwatch_fontsyle_tv = findViewById(R.id.show_stopwatch_fontsyle_tv);

        timer_check_ms=findViewById(R.id.timer_check_ms);
        backbtn = findViewById(R.id.backbtn);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen through the normal back handling.
                onBackPressed();
            }
        });


        // Created in onCreate, so it is bound to the main thread's looper; the stopwatch runnable
        // is posted to it.
        handler = new Handler();

        // All settings on this screen live in the private mypref_stopwatch file. Each key has a
        // default used until it is first saved, such as size 70, padding 60 and radius 10.
        SharedPreferences sharedPreferences = getSharedPreferences("mypref_stopwatch", MODE_PRIVATE);
        txt_size = sharedPreferences.getInt("textSize_stopwatch", 70);
        // setTextSize with a plain number uses scaled pixels, so the stored 70 shows as 70 sp.
        stopwatch_txt.setTextSize(txt_size);

        txt_margin = sharedPreferences.getInt("textMargin_stopwatch", 60);
        // The same value pads all four sides, in pixels.
        layou_txt_stopwatch.setPadding(txt_margin, txt_margin, txt_margin, txt_margin);

        // Stored ARGB color int, with a fixed default used until a color is picked.
        txt_color = sharedPreferences.getInt("textColor_stopwatch", -14606047);
        stopwatch_txt.setTextColor(txt_color);

        txt_bgcolor = sharedPreferences.getInt("textbgColor_stopwatch", -10158118);
        // Stops Floating_StopWatch_Service if it is running, before the preview is set up.
        stopService(new Intent(StopWatch_Display_Setting_Activity.this, Floating_StopWatch_Service.class));

        // A gradient from a color to itself gives a solid fill. A GradientDrawable is used here so
        // that a corner radius can be applied to the background.
        gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{txt_bgcolor, txt_bgcolor});
        layou_txt_stopwatch.setBackgroundDrawable(gd);

        txt_round = sharedPreferences.getInt("textRound_stopwatch",10);
        // Corner radius in pixels. Only the preview background gets the saved radius.
        gd.setCornerRadius(txt_round);

        gd2 = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{txt_bgcolor, txt_bgcolor});
        show_bgcolor_stopwatch_tv.setBackgroundDrawable(gd2);
        // Radius 100 on the small swatches makes them round, whatever the saved radius is.
        gd2.setCornerRadius(100);

        gd1 = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{txt_color, txt_color});
        show_color_stopwatch_tv.setBackgroundDrawable(gd1);
        gd1.setCornerRadius(100);

        // Each slider sets its saved progress before attaching its listener, so opening the screen
        // does not rewrite the stored values.
        Timer_text_size();
        Timer_text_margin();
        Timer_text_round();
        btn_txt_color();
        btn_txt_bgcolor();
        btn_txt_font();
        // Applies the saved font to the preview text and to the sample clock.
        get_set_pos();
        setCheckBox();

        // The click listener is already attached, but setChecked does not fire an OnClickListener,
        // so restoring the state does not write it back.
        timer_check_ms.setChecked(sharedPreferences.getBoolean("timer_check_ms",true));
        Log.d("checkms",""+sharedPreferences.getBoolean("timer_check_ms",true));

    }

    /**
     * Stores the checkbox state whenever the user clicks it. A click toggles the box before
     * onClick runs, so isChecked already holds the new state.
     */
    void setCheckBox(){

        timer_check_ms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences sharedPreferences = getSharedPreferences("mypref_stopwatch", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                if (timer_check_ms.isChecked()){
                    editor.putBoolean("timer_check_ms",true);
                    editor.apply();
                }else{
                    editor.putBoolean("timer_check_ms",false);
                    editor.apply();
                }
            }
        });

    }

    /**
     * Wires the start button. Each click records the current uptime as StartTime and posts the
     * runnable at once; the runnable then keeps reposting itself. TimeBuff is not touched, so a
     * start after a pause continues from the total so far.
     */
    public void start_btn() {

        start.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                StartTime = SystemClock.uptimeMillis();
                handler.postDelayed(runnable, 0);
                // Reset stays disabled while the clock runs; pause enables it again.
                reset.setEnabled(false);

            }

        });

    }

    /**
     * Wires the pause button, which folds the current run into TimeBuff before stopping the loop.
     * Example: a first run of 3000 ms leaves TimeBuff at 3000; after the next start, 1500 ms of
     * running gives UpdateTime 4500.
     */
    public void pause_btn() {
        pause.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // This must happen before any new start, since start overwrites StartTime and the
                // next tick recomputes MillisecondTime from it.
                TimeBuff += MillisecondTime;
                // Removes the pending tick, which ends the self-reposting loop.
                handler.removeCallbacks(runnable);
                reset.setEnabled(true);

            }

        });
    }

    /**
     * Wires the reset button, which zeroes every timing field and derived part and shows the zero
     * text. It does not remove the runnable. Start disables this button and pause enables it
     * again, so in that flow the loop has already stopped when reset runs.
     */
    public void reset_btn() {
        reset.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                MillisecondTime = 0L;
                StartTime = 0L;
                TimeBuff = 0L;
                UpdateTime = 0L;
                Seconds = 0;
                Minutes = 0;
                MilliSeconds = 0;

                // The zero text is written directly here. The runnable's own format would print a
                // total of zero as 0:00:00.
                stopwatch_txt.setText("00:00:00");

            }
        });
    }

    public void lap_btn() {

        lap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
    }

    /**
     * Sets up the size slider. Every change updates the preview and saves at once, and a floor is
     * applied when the user lets go.
     */
    public void Timer_text_size() {
        try {
            // The slider range is 0..100, starting at the saved size. setProgress runs before the
            // listener is attached, so restoring the value does not write it back to preferences.
            // p_sk_size starts from it too, so a release without a move keeps the saved size.
            sk_Timetxt_size.setMax(100);
            sk_Timetxt_size.setProgress(txt_size);
            p_sk_size = txt_size;
            sk_Timetxt_size.setKeyProgressIncrement(1);

            // Read after setMax, so it holds 100.
            maxSize = sk_Timetxt_size.getMax();
            sk_Timetxt_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress 0..100 is applied directly as the text size in sp. fromUser is not
                    // checked, so changes made by code are saved as well.
                    p_sk_size = progress;
                    stopwatch_txt.setTextSize(p_sk_size);

                    // Each change uses a fresh editor. apply writes asynchronously, so a fast drag
                    // does not block the UI thread on disk writes.
                    SharedPreferences sharedPreferences = getSharedPreferences("mypref_stopwatch", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("textSize_stopwatch", p_sk_size);
                    editor.apply();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Floor of 20 on release. Letting go at 12 sets p_sk_size to 20 and calls
                    // setProgress(20), which goes back through onProgressChanged and saves 20 with
                    // text size 20. The floor is applied only on release, so values below 20 are
                    // shown and saved while dragging.
                    if (p_sk_size < 20) {
                        p_sk_size = 20;
                        sk_Timetxt_size.setProgress(p_sk_size);
                    }
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Sets up the padding slider the same way as the size slider, with the value applied as
     * padding of the preview container.
     */
    public void Timer_text_margin() {
        try {
            sk_Texttxt_margin.setMax(100);
            // The range is 0..100. The same value pads all four sides of the preview box, in
            // pixels. p_sk_margin starts from the saved value, so a release without a move keeps
            // it.
            sk_Texttxt_margin.setProgress(txt_margin);
            p_sk_margin = txt_margin;
            sk_Texttxt_margin.setKeyProgressIncrement(1);

            // Holds 100 once setMax has run.
            maxMargin = sk_Texttxt_margin.getMax();
            sk_Texttxt_margin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    p_sk_margin = progress;
                    layou_txt_stopwatch.setPadding(p_sk_margin, p_sk_margin, p_sk_margin, p_sk_margin);

                    // Written on each change, so the stored padding follows the slider as it
                    // moves.
                    SharedPreferences sharedPreferences = getSharedPreferences("mypref_stopwatch", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("textMargin_stopwatch", p_sk_margin);
                    editor.apply();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Release floor of 20 pixels. Letting go at 5 moves the slider to 20, and its
                    // change callback then saves 20 and pads each side by 20.
                    if (p_sk_margin < 20) {
                        p_sk_margin = 20;
                        sk_Texttxt_margin.setProgress(p_sk_margin);
                    }
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Sets up the corner radius slider. Changes go to gd, the drawable currently on the preview
     * container.
     */
    public void Timer_text_round() {
        try {
            // The corner radius range is 0..200 pixels. It rounds only gd, the preview background,
            // not the round swatches. p_sk_round starts from the saved value, so a release
            // without a move keeps it.
            sk_Texttxt_round.setMax(200);
            sk_Texttxt_round.setProgress(txt_round);
            p_sk_round = txt_round;
            sk_Texttxt_round.setKeyProgressIncrement(1);

            maxRound = sk_Texttxt_round.getMax();
            sk_Texttxt_round.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    p_sk_round = progress;
                    // gd is read from the field on each change, so after the background picker
                    // replaces gd the slider acts on the new drawable.
                    gd.setCornerRadius(p_sk_round);

                    SharedPreferences sharedPreferences = getSharedPreferences("mypref_stopwatch", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("textRound_stopwatch", p_sk_round);
                    editor.apply();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Release floor of 2. Letting go at 0 sets the slider to 2, and the change
                    // callback then saves 2 as the radius.
                    if (p_sk_round < 2) {
                        p_sk_round = 2;
                        sk_Texttxt_round.setProgress(p_sk_round);
                    }
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Wires the text color swatch to a color picker dialog. The picker always opens at red, not at
     * the saved color. Each color the user browses shows its hex value in a toast, only ok applies
     * and saves the color, and cancel changes nothing.
     */
    public void btn_txt_color() {
        show_color_stopwatch_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorPickerDialogBuilder
                        .with(StopWatch_Display_Setting_Activity.this)
                        .setTitle("Choose color")
                        .initialColor(Color.RED)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                // toHexString prints the full ARGB int, for example ffff0000 for
                                // opaque red.
                                Toast.makeText(StopWatch_Display_Setting_Activity.this, "" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                Toast.makeText(StopWatch_Display_Setting_Activity.this, "" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();

                                mDefaultColor = selectedColor;

                                // A new drawable is built for the swatch instead of recoloring
                                // gd1.
                                gd1 = new GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM,
                                        new int[]{mDefaultColor, mDefaultColor});
                                show_color_stopwatch_tv.setBackgroundDrawable(gd1);
                                gd1.setCornerRadius(100);


                                // The preview text takes the color at once. The stored value is
                                // what onCreate and onResume apply later.
                                stopwatch_txt.setTextColor(mDefaultColor);

                                SharedPreferences sharedPreferences = getSharedPreferences("mypref_stopwatch", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putInt("textColor_stopwatch", mDefaultColor);
                                editor.apply();
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
            }
        });
    }

    /**
     * Wires the background color swatch the same way as the text color one. Here ok rebuilds both
     * the swatch drawable and the preview container drawable.
     */
    public void btn_txt_bgcolor() {
        show_bgcolor_stopwatch_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorPickerDialogBuilder
                        .with(StopWatch_Display_Setting_Activity.this)
                        .setTitle("Choose color")
                        .initialColor(Color.RED)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                Toast.makeText(StopWatch_Display_Setting_Activity.this, "" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                Toast.makeText(StopWatch_Display_Setting_Activity.this, "" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();

                                // Kept in this field only; onCreate and onResume read the saved
                                // preference instead.
                                mDefaultbgColor = selectedColor;

                                gd.setCornerRadius(txt_round);

                                gd2 = new GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM,
                                        new int[]{mDefaultbgColor, mDefaultbgColor});
                                show_bgcolor_stopwatch_tv.setBackgroundDrawable(gd2);
                                gd2.setCornerRadius(100);

                                // The new gd starts with no corner radius, so the radius is set
                                // again below on the new drawable.
                                gd = new GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM,
                                        new int[]{mDefaultbgColor, mDefaultbgColor});

                                layou_txt_stopwatch.setBackgroundDrawable(gd);

                                SharedPreferences sharedPreferences = getSharedPreferences("mypref_stopwatch", MODE_PRIVATE);
                                // The radius is re-read from preferences rather than taken from
                                // txt_round, because the round slider saves its value without
                                // updating txt_round. Example: after the slider moves to 40, the
                                // new background gets 40 and txt_round becomes 40.
                                txt_round = sharedPreferences.getInt("textRound_stopwatch",10);
                                gd.setCornerRadius(txt_round);

                                SharedPreferences sharedPreferences1 = getSharedPreferences("mypref_stopwatch", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences1.edit();
                                editor.putInt("textbgColor_stopwatch", mDefaultbgColor);
                                editor.apply();
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
            }
        });
    }

    /**
     * Opens the font list when the sample clock is tapped.
     */
    public void btn_txt_font() {
        show_stopwatch_fontsyle_tv.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                fontDialogBox();
            }
        });
    }

    /**
     * Shows the font list, an AlertDialog holding a RecyclerView of 20 rows. The activity is
     * passed to the adapter as its DatatransferInterface callback, and onSetValues later dismisses
     * this dialog through builderSingle.
     */
    public void fontDialogBox() {

        builderSingle = new AlertDialog.Builder(this).create();

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_list_data, null);
        builderSingle.setView(dialogView);
        // Shown before the lookup below, because AlertDialog builds its content view when it is
        // shown; findViewById on it would find nothing earlier.
        builderSingle.show();

        ArrayList<String> arrayList = new ArrayList<>();
        // All 20 rows carry the same sample text. What separates them is their position, which
        // matches font indices 0 to 19 in get_set_pos and onSetValues.
        for (int i = 0; i < 20; i++) {
            arrayList.add("00:00");
        }

        RecyclerView recyclerView = builderSingle.findViewById(R.id.dialog_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(StopWatch_Display_Setting_Activity.this));
        DialogListAdapter dialogListAdapter = new DialogListAdapter(StopWatch_Display_Setting_Activity.this, arrayList, StopWatch_Display_Setting_Activity.this);
        recyclerView.setAdapter(dialogListAdapter);

    }

    /**
     * Reads the saved font index, default 13, and applies the matching asset typeface to the
     * preview text and the sample clock. Indices 0 to 19 each map to one file under font/. Any
     * other value leaves the current typeface as it is.
     */
    public void get_set_pos() {
        SharedPreferences sharedPreferences2 = getSharedPreferences("mypref_stopwatch", MODE_PRIVATE);
        get_pos = sharedPreferences2.getInt("textTypefacepos_stopwatch", 13);
        // The index-to-file table must match the one in onSetValues, which saves the index that
        // this switch later reads.
        switch (get_pos) {
            case 0:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/a.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 1:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/b.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 2:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/c.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 3:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/d.ttf");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 4:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/e.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 5:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 6:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/g.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 7:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/h.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 8:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/i.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 9:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/j.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 10:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/k.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 11:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/l.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 12:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/m.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 13:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/n.ttf");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 14:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/o.ttf");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 15:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/p.ttf");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 16:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/q.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 17:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/r.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 18:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/s.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 19:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/t.ttf");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
        }
    }

    /**
     * Callback with the chosen font index. It saves the index first, applies it with the same
     * index-to-file table as get_set_pos, then closes the list. builderSingle must already exist,
     * so this only works after fontDialogBox has run.
     */
    @Override
    public void onSetValues(int get_position) {
        SharedPreferences sharedPreferences2 = getSharedPreferences("mypref_stopwatch", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences2.edit();
        // Saved before the switch, so an index outside 0..19 is still stored even though no
        // typeface changes.
        editor.putInt("textTypefacepos_stopwatch", get_position);
        editor.apply();
        switch (get_position) {
            case 0:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/a.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 1:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/b.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 2:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/c.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 3:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/d.ttf");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 4:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/e.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 5:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 6:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/g.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 7:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/h.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 8:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/i.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 9:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/j.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 10:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/k.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 11:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/l.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 12:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/m.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 13:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/n.ttf");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 14:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/o.ttf");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 15:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/p.ttf");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 16:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/q.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 17:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/r.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 18:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/s.TTF");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
            case 19:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/t.ttf");
                stopwatch_txt.setTypeface(face);
                show_stopwatch_fontsyle_tv.setTypeface(face);
                break;
        }
        // Closes the dialog created by fontDialogBox.
        builderSingle.dismiss();
    }

    /**
     * Stopwatch tick. Each pass recomputes the total from the uptime clock rather than adding a
     * step, so late ticks do not make the total drift.
     */
    public Runnable runnable = new Runnable() {

        public void run() {

            MillisecondTime = SystemClock.uptimeMillis() - StartTime;

            UpdateTime = TimeBuff + MillisecondTime;

            // Worked example: UpdateTime 125430 gives 125 whole seconds, so Minutes is 2, Seconds
            // is 5 and MilliSeconds is 430, and the text is 2:05:430.
            Seconds = (int) (UpdateTime / 1000);

            Minutes = Seconds / 60;

            Seconds = Seconds % 60;

            MilliSeconds = (int) (UpdateTime % 1000);

            stopwatch_txt.setText("" + Minutes + ":"
                    + String.format("%02d", Seconds) + ":"
                    + String.format("%02d", MilliSeconds));
            // Reposted with zero delay, so it runs again on the next pass of the main message
            // loop. Only removeCallbacks in pause stops it.
            handler.postDelayed(this, 0);
        }

    };

    /**
     * Reapplies the stored size, padding, text color and both swatch colors, which picks up
     * changes made while the screen was away. It then loads the ad settings and decides on ads.
     * The preview background drawable and its radius are not rebuilt here.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();


            SharedPreferences sharedPreferences = getSharedPreferences("mypref_stopwatch", MODE_PRIVATE);
            txt_size = sharedPreferences.getInt("textSize_stopwatch", 70);
            stopwatch_txt.setTextSize(txt_size);

            txt_margin = sharedPreferences.getInt("textMargin_stopwatch", 60);
            layou_txt_stopwatch.setPadding(txt_margin, txt_margin, txt_margin, txt_margin);

            txt_color = sharedPreferences.getInt("textColor_stopwatch", -14606047);
            stopwatch_txt.setTextColor(txt_color);

            // txt_bgcolor is refreshed for the swatch only; the preview container keeps its
            // current drawable.
            txt_bgcolor = sharedPreferences.getInt("textbgColor_stopwatch", -10158118);

            gd2 = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{txt_bgcolor, txt_bgcolor});
            show_bgcolor_stopwatch_tv.setBackgroundDrawable(gd2);
            gd2.setCornerRadius(100);

            gd1 = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{txt_color, txt_color});
            show_color_stopwatch_tv.setBackgroundDrawable(gd1);
            gd1.setCornerRadius(100);

            // Copies the ad unit ids, the ad type and the publisher id from FastSave into static
            // fields of eu_consent_Helper. LoadAd reads ad_type and the banner unit from there.
            eu_consent_Helper.admob_banner_ad_unit = FastSave.getInstance().getString(eu_consent_Helper.banner_code, "");
            eu_consent_Helper.admob_interstial_ad_id = FastSave.getInstance().getString(eu_consent_Helper.interstitial_code, "");
            eu_consent_Helper.ad_mob_native_ad_id = FastSave.getInstance().getString(eu_consent_Helper.native_code, "");
            eu_consent_Helper.ad_mob_reward_ad_id = FastSave.getInstance().getString(eu_consent_Helper.reward_code, "");
            eu_consent_Helper.ad_mob_open_ad_id = FastSave.getInstance().getString(eu_consent_Helper.open_code, "");
            eu_consent_Helper.ad_type = FastSave.getInstance().getString(eu_consent_Helper.adtype, "");
            eu_consent_Helper.pub_id = FastSave.getInstance().getString(eu_consent_Helper.pub_id_code, "");

            // Runs the consent check on the UI thread, since it touches views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent();
                }
            });




        } catch (Exception e) {
            // Any exception from the steps above ends the method here with nothing else done, so a
            // failure before this point skips the ad check.
            e.toString();
        }
    }

    /**
     * Chooses between loading a banner, hiding the ad area and starting consent. Ads are hidden
     * when REMOVE_ADS is set or the device is offline. For users flagged EEA_USER, consent must be
     * set first; otherwise eu_consent_Class.DoConsentProcess runs and nothing is loaded now. In
     * every remaining branch GOOGLE_PLAY_STORE_USERS_ONLY decides: true loads an ad, false hides
     * the area.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (eu_consent_Class.isOnline(this)) {
                // Example: online and not EEA with the store flag true gives LoadAd. The same case
                // with EEA_USER true but ADS_CONSENT_SET false starts the consent process instead.
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(this, this);
                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        LoadAd();
                    } else {
                        Hide_Ad_Layout();
                    }
                }
            } else {
                Hide_Ad_Layout();
            }

        } else {
            Hide_Ad_Layout();
        }
    }

    /**
     * Looks up the ad container each time and sets it to GONE, so it takes no space in the layout.
     */
    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Builds a banner request and view for ad_type 1 (AdRequest with AdView) or for ad_type 2
     * (AdManagerAdRequest with AdManagerAdView). Any other ad_type builds nothing and leaves the
     * container as it is. Exceptions are printed and the method returns.
     */
    private void LoadAd() {
        try {

            Bundle extras = new Bundle();
            // npa set to 1 in the AdMob network extras requests non-personalized ads. The bundle
            // is attached only when SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                if (eu_consent_Helper.ad_type.equals("1")) {
                    banner_adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else if (eu_consent_Helper.ad_type.equals("2")) {
                    banner_manager_request = new AdManagerAdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                }

            } else {
                if (eu_consent_Helper.ad_type.equals("1")) {
                    banner_adRequest = new AdRequest.Builder().build();
                } else if (eu_consent_Helper.ad_type.equals("2")) {
                    banner_manager_request = new AdManagerAdRequest.Builder().build();
                }
            }

            if (eu_consent_Helper.ad_type.equals("1")) {
                // Releases the previous banner before creating a new one, since onResume can run
                // this method many times.
                if (adView != null) adView.destroy();
                adView = new AdView(this);
                // Both banner types use the same adaptive size, computed from the screen width.
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                // The unit id comes from eu_consent_Helper, which onResume fills just before the
                // consent check.
                adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
                adView.loadAd(banner_adRequest);
                RelativeLayout.LayoutParams adParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout = findViewById(R.id.ad_layout);
                // Emptied before adding, so the container holds exactly one banner.
                rel_ad_layout.removeAllViews();
                rel_ad_layout.addView(adView, adParams);
            } else if (eu_consent_Helper.ad_type.equals("2")) {
                if (adManagerAdView != null) adManagerAdView.destroy();
                adManagerAdView = new AdManagerAdView(this);
                AdSize adSize = getAdSize();
                adManagerAdView.setAdSize(adSize);
                adManagerAdView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
                adManagerAdView.loadAd(banner_manager_request);
                RelativeLayout.LayoutParams adParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.removeAllViews();
                rel_ad_layout.addView(adManagerAdView, adParams);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Width for an anchored adaptive banner, in density-independent pixels: the display width in
     * pixels divided by density, truncated. Example: 1080 px at density 2.75 gives 392.7, which is
     * passed as 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The remaining DatatransferInterface callbacks have empty bodies here.
     */
    @Override
    public void onSetValues1(int get_pos) { }

    @Override
    public void onSetValuesClick(int get_pos) { }

    @Override
    public void onSetValuesClick2(int get_pos) {}

}
