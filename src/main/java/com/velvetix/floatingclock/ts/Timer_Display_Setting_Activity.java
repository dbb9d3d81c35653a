/*
 * Lets the user style a preview of the floating countdown timer and set its time, saving each
 * choice under keys in the "mypref_timer" SharedPreferences file as soon as it is made. onCreate
 * stops Floating_Timer_Service and loads the stored size, padding, colors, corner radius, font
 * position and millisecond flag into the preview. It then wires the seek bars, color pickers, font
 * dialog and checkbox, each of which writes back to that same file. The hour, minute and second
 * pickers store a mode string plus one number that onCreate reads on the next launch, while
 * showPicker only runs a local CountDownTimer preview whose end restores the stored color and
 * font. onResume reapplies the font, copies ad settings from FastSave into eu_consent_Helper, and
 * then either loads a banner or hides the ad area.
 */
package com.velvetix.floatingclock.ts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.velvetix.floatingclock.ts.Services.Floating_Timer_Service;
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
import java.util.Calendar;

/**
 * Passed as the DatatransferInterface to DialogListAdapter in fontDialogBox. Of the four
 * callbacks, only onSetValues acts, by saving and applying the chosen font position.
 */
public class Timer_Display_Setting_Activity extends AppCompatActivity implements DatatransferInterface {
    //todo: ads--------
    AdView adView;
    /**
     * Request for the plain AdView banner, rebuilt by each LoadAd call when ad_type is "1". It
     * carries the non-personalized extra only when SHOW_NON_PERSONALIZE_ADS is set.
     */
    AdRequest banner_adRequest;
    /**
     * The ad_layout container is looked up again inside Hide_Ad_Layout and LoadAd each time they
     * run, not once in onCreate.
     */
    RelativeLayout rel_ad_layout;
    /**
     * Current Ad Manager banner. LoadAd destroys it before creating a replacement, so a single one
     * lives in ad_layout across repeated resumes.
     */
    com.google.android.gms.ads.admanager.AdManagerAdView adManagerAdView;
    /**
     * Request for the Ad Manager banner, built only when ad_type is "2".
     */
    com.google.android.gms.ads.admanager.AdManagerAdRequest banner_manager_request;
    //todo: float settings-------
    ImageButton backbtn;
    /**
     * Round swatches whose backgrounds, gd1 and gd2, show the stored text and background colors;
     * tapping either opens its color picker.
     */
    TextView show_color_timer_tv, show_bgcolor_timer_tv;
    /**
     * Size (0–100), padding (0–100) and corner radius (0–200) bars. Each change is applied to the
     * preview and saved immediately.
     */
    SeekBar sk_Timetxt_size, sk_Texttxt_margin, sk_Texttxt_round;
    /**
     * Preview container; its padding and its gd background mirror the floating view's margin,
     * background color and corner radius.
     */
    RelativeLayout layou_txt_timer;
    /**
     * gd is the preview background and the drawable the round bar reshapes. gd1 and gd2 are the
     * swatch backgrounds. The background picker replaces gd, and the round listener reads the
     * field, so it then reshapes the new drawable.
     */
    GradientDrawable gd, gd1, gd2;
    /**
     * Read from preferences in onCreate and used as each bar's starting progress. txt_round is
     * read again whenever a background color is chosen.
     */
    int txt_size, txt_margin, txt_round;
    /**
     * Copied from each bar after setMax, so they hold 100, 100 and 200.
     */
    int maxSize, maxMargin, maxRound;
    /**
     * Last progress values seen by the three listeners, also used by the clamps that run when a
     * touch ends.
     */
    int p_sk_size = 0;
    int p_sk_margin = 0;
    int p_sk_round = 0;
    Handler h;
    /**
     * The preview text. It shows the stored or freshly picked time, and then the running countdown
     * once showPicker starts one.
     */
    TextView timer_txt;
    /**
     * Font sample. Tapping it opens the font list, and it always receives the same typeface as the
     * preview text.
     */
    TextClock show_timer_fontsyle_tv;
    /**
     * Its state is written under "timer_check_ms" on every click and restored at the end of
     * onCreate, defaulting to checked.
     */
    CheckBox timer_check_ms;
    TextView btn_txt_hour, btn_txt_mint, btn_txt_sec;
    /**
     * Flipped on each tick below the blink threshold. It starts false, so the first such tick
     * hides the text.
     */
    private boolean blink;
    Button btn_click_action;
    /**
     * The single number stored by whichever of the hour, minute or second pickers ran last. Its
     * unit depends on set_Time.
     */
    int time;
    /**
     * set_Time holds the mode string read in onCreate: "timer_hour", "timer_minute", "timer_sec",
     * or the default "00:00".
     */
    String set_Time, set_Time_hours, set_Time_min, set_Time_sec;
    long curruntTime;
    /**
     * Last typeface created by get_set_pos or onSetValues.
     */
    Typeface face;
    /**
     * Font dialog created in fontDialogBox. onSetValues dismisses it after applying a choice, so
     * that callback expects fontDialogBox to have run first.
     */
    AlertDialog builderSingle;
    /**
     * Font position read from preferences, with a default of 13.
     */
    int get_pos;
    int get_posofDate;
    private static final String NOTIFICATION_CHANNEL_ID = "001";
    Button btn_txt_font, btn_txt_bgcolor, btn_txt_color, btn_txt_date;
    /**
     * Colors picked in the two dialogs, saved as textColor_timer and textbgColor_timer
     * respectively.
     */
    int mDefaultColor, mDefaultbgColor;

    //todo: time----
    public CountDownTimer countDownTimer;
    long futureTime;
    /**
     * Set only by setTimermenute, to the seconds part of a minute-mode time in milliseconds.
     */
    long totalTimeCountInMinute;
    /**
     * Length of the next countdown. The setTimer helpers fill it, and startTimer reads it, so a
     * helper must run before startTimer.
     */
    long totalTimeCountInMilliseconds;
    /**
     * Remaining time below which ticks blink: 30,000 ms after setTimerhours or setTimermenute, and
     * 10,000 ms after setTimerseconds.
     */
    long timeBlinkInMilliseconds;
    Calendar targetTime;
    /**
     * Stored text and background colors loaded in onCreate, defaulting to 0xff212121 and
     * 0xff64ffda.
     */
    int txt_bgcolor, txt_color;

    /**
     * Parts of the last picked time, which the setTimer helpers turn into milliseconds. Each
     * picker sets only some of them: the hour picker sets only timer_hour, the minute picker sets
     * hour and minute, and the others set all three. Parts not set by a picker keep their earlier
     * values.
     */
    int timer_hour = 0;
    int timer_minute = 0;
    int timer_sec = 0;

    /**
     * This callback and the next two are empty here; the adapter's selection is handled only by
     * onSetValues.
     */
    @Override
    public void onSetValues1(int pos) {

    }

    @Override
    public void onSetValuesClick(int pos) {

    }

    @Override
    public void onSetValuesClick2(int pos) {

    }

    /**
     * The order of steps matters. Preferences fill txt_size, txt_margin and txt_round before the
     * bar setup methods use them as starting progress, and gd must exist before Timer_text_round's
     * listener can reshape it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops Floating_Timer_Service each time this screen is created. Nothing in this class
        // starts it again.
        stopService(new Intent(Timer_Display_Setting_Activity.this, Floating_Timer_Service.class));
        // Every findViewById call below depends on this layout being set first.
        setContentView(R.layout.activity_timer_display_setting);
        //todo: initialise widgets----------
        layou_txt_timer = findViewById(R.id.layou_txt_time);
        timer_txt = findViewById(R.id.timer_txt);
        backbtn = findViewById(R.id.backbtn);
        //SHOWCOLOR
        show_color_timer_tv = findViewById(R.id.show_color_timer_tv);
        show_bgcolor_timer_tv = findViewById(R.id.show_bgcolor_timer_tv);
        show_timer_fontsyle_tv = findViewById(R.id.show_timer_fontsyle_tv);
        sk_Timetxt_size = findViewById(R.id.sk_Timetxt_size);
        sk_Texttxt_margin = findViewById(R.id.sk_Texttxt_margin);
        sk_Texttxt_round = findViewById(R.id.sk_Texttxt_round);

        timer_check_ms = findViewById(R.id.timer_check_ms);
        btn_txt_hour = findViewById(R.id.btn_txt_hour);
        btn_txt_mint = findViewById(R.id.btn_txt_mint);
        btn_txt_sec = findViewById(R.id.btn_txt_sec);
        // read all stored SharedPreferences---------------------
        SharedPreferences pref = getSharedPreferences("mypref_timer", MODE_PRIVATE);
        //textsize in floating view
        txt_size = pref.getInt("textSize_timer", 70);
        // setTextSize(float) takes scaled pixels, so the default 70 means 70 sp.
        timer_txt.setTextSize(txt_size);
        //layout_margin in floating view;
        txt_margin = pref.getInt("textMargin_timer", 60);
        // The same value pads all four sides in raw pixels, with a default of 60.
        layou_txt_timer.setPadding(txt_margin, txt_margin, txt_margin, txt_margin);

        //textColor in floating view;
        txt_color = pref.getInt("textColor_timer", 0xff212121);
        timer_txt.setTextColor(txt_color);
        //text bg color
        txt_bgcolor = pref.getInt("textbgColor_timer", 0xff64ffda);

        //on clicks----------
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button does exactly what the system back action does.
                onBackPressed();
            }
        });


        //set round corner-------
        gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{txt_bgcolor, txt_bgcolor});
        // Both gradient colors are equal, so the fill is flat; the drawable is used so that it can
        // carry a corner radius.
        layou_txt_timer.setBackgroundDrawable(gd);
        txt_round = pref.getInt("textRound_timer", 10);
        // Default radius is 10. The round bar later changes this same gd object, unless the
        // background picker has replaced it.
        gd.setCornerRadius(txt_round);

        //show bg color----
        gd2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{txt_bgcolor, txt_bgcolor});
        show_bgcolor_timer_tv.setBackgroundDrawable(gd2);
        // A fixed radius of 100 makes the swatch round, unlike the preview, whose radius the user
        // sets.
        gd2.setCornerRadius(100);


        //show color
        gd1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{txt_color, txt_color});
        // The text swatch starts in the stored text color. Each later pick replaces gd1 rather
        // than recoloring it.
        show_color_timer_tv.setBackgroundDrawable(gd1);
        gd1.setCornerRadius(100);

        // time only makes sense together with set_Time below: it holds hours, minutes or seconds
        // according to that mode string, and is 0 when no picker has run.
        SharedPreferences preferences_t = getSharedPreferences("mypref_timer", MODE_PRIVATE);
        // pref, preferences_t and preferences all read the same "mypref_timer" file.
        time = preferences_t.getInt("time",0);

        SharedPreferences preferences = getSharedPreferences("mypref_timer", MODE_PRIVATE);
        set_Time = preferences.getString("set_time", "00:00");
        // These mode strings match the ones the hour, minute and second pickers write. The default
        // "00:00" matches none of them, which leaves the layout's text. The number is unpadded
        // here: 5 gives "5:00:00", "5:00" or "5sec", while the pickers show "05:00:00", "05:00"
        // and "05sec".
        if (set_Time.equals("timer_hour")) {
            timer_txt.setText("" + time + ":00:00");
        } else if (set_Time.equals("timer_minute")) {
            timer_txt.setText("" + time + ":00");
        } else if (set_Time.equals("timer_sec")) {
            timer_txt.setText("" + time + "sec");
        }

        //textSize fun
        Timer_text_size();
        //margin function
        Timer_text_margin();
        //round fun
        Timer_text_round();
        //color fun
        btn_txt_color();
        //bgcolor function
        btn_txt_bgcolor();
        //font fun
        btn_txt_font();
        //get set pos
        get_set_pos();
        //setCheckbox
        setCheckBox();

        // Restored after setCheckBox has attached its listener. setChecked does not fire an
        // OnClickListener, so nothing is written back here.
        boolean checkboxValue=preferences.getBoolean("timer_check_ms",true);
        timer_check_ms.setChecked(checkboxValue);
        Log.d("checkms", "" +checkboxValue);
    }

    /**
     * Saves on click rather than on checked change, so only user taps reach preferences.
     */
    void setCheckBox(){

        // store whether milliseconds are shown
        timer_check_ms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click writes through a fresh editor with apply(), which returns before the
                // value reaches disk.
                SharedPreferences.Editor edit = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                // Both branches write the same key, so the stored value always matches isChecked
                // after the tap.
                if (timer_check_ms.isChecked()){
                    edit.putBoolean("timer_check_ms",true);
                    edit.apply();
                }
                else
                {
                    edit.putBoolean("timer_check_ms",false);
                    edit.apply();
                }

            }
        });
    }

    //SEEK BAR ----seekBars----- SEEK BAR

    //***************TIMERTEXT SIZE FUN*******************
    public void Timer_text_size() {
        // Progress is set before the listener is attached, so loading the stored size does not
        // save anything. Any exception during setup is caught, and the bar is left in whatever
        // state it had reached.
        try {
            //seekbar
            sk_Timetxt_size.setMax(100);
            // The bar clamps progress to its range. A stored size of 120 shows the thumb at 100,
            // while the preview keeps 120 until the bar moves.
            sk_Timetxt_size.setProgress(txt_size);
            sk_Timetxt_size.setKeyProgressIncrement(1);
            maxSize = sk_Timetxt_size.getMax();
            sk_Timetxt_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Every progress change, whether from a drag, a key press or the clamp below,
                    // resizes the preview and writes textSize_timer at once.
                    p_sk_size = i;
                    timer_txt.setTextSize(p_sk_size);
                    SharedPreferences.Editor sh2 = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                    sh2.putInt("textSize_timer", p_sk_size);
                    sh2.apply();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The minimum of 20 is enforced only when a touch ends. While dragging, and
                    // through key presses, sizes down to 0 are shown and stored. setProgress(20)
                    // re-enters onProgressChanged, which then stores 20. The bar's own progress is
                    // read here, so a touch that ends with no progress change keeps the saved size.
                    p_sk_size = seekBar.getProgress();
                    if (p_sk_size < 20) {
                        p_sk_size = 20;
                        sk_Timetxt_size.setProgress(p_sk_size);
                    }
                }
            });

        } catch (Exception ex) {

        }
    }

    //----------margin function--------
    public void Timer_text_margin() {
        try {
            //seekbar
            sk_Texttxt_margin.setMax(100);
            // Padding runs from 0 to 100 pixels. The starting progress is set before the listener,
            // so loading does not rewrite the preference.
            sk_Texttxt_margin.setProgress(txt_margin);
            sk_Texttxt_margin.setKeyProgressIncrement(1);
            maxMargin = sk_Texttxt_margin.getMax();
            sk_Texttxt_margin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    p_sk_margin = i;
                    // Padding values are raw pixels, not dp, so the same stored number looks
                    // smaller on denser screens.
                    layou_txt_timer.setPadding(p_sk_margin, p_sk_margin, p_sk_margin, p_sk_margin);
                    SharedPreferences.Editor sh5 = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                    sh5.putInt("textMargin_timer", p_sk_margin);
                    sh5.apply();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The floor of 20 applies only when a touch ends. A drag that stops at 7 snaps
                    // to 20, and the re-entered onProgressChanged stores 20.
                    p_sk_margin = seekBar.getProgress();
                    if (p_sk_margin < 20) {
                        p_sk_margin = 20;
                        sk_Texttxt_margin.setProgress(p_sk_margin);
                    }
                }
            });

        } catch (Exception ex) {

        }
    }

    //-----------round function---------
    public void Timer_text_round() {
        try {
            //seekbar
            sk_Texttxt_round.setMax(200);
            sk_Texttxt_round.setProgress(txt_round);
            sk_Texttxt_round.setKeyProgressIncrement(1);
            maxRound = sk_Texttxt_round.getMax();
            sk_Texttxt_round.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    p_sk_round = i;
                    // Reshapes whichever drawable gd currently refers to. After a background color
                    // pick, that is the new preview background.
                    gd.setCornerRadius(p_sk_round);
                    SharedPreferences.Editor sh4 = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                    sh4.putInt("textRound_timer", p_sk_round);
                    sh4.apply();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    p_sk_round = seekBar.getProgress();
                    // The floor here is 2, so a touch that ends at 0 or 1 stores 2; smaller values
                    // reached by keys stay stored.
                    if (p_sk_round < 2) {
                        p_sk_round = 2;
                        sk_Texttxt_round.setProgress(p_sk_round);
                    }
                }
            });

        } catch (Exception ex) {

        }
    }

    //SEEK BAR ----seekBars----- SEEK BAR END
    //color picker --------
    public void btn_txt_color() {

        show_color_timer_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap builds a fresh dialog starting at 0xffff0000, not at the stored color.
                ColorPickerDialogBuilder
                        .with(Timer_Display_Setting_Activity.this)
                        .setTitle("Choose color")
                        .initialColor(0xffff0000)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                // Shows the hex form of each color touched on the wheel; for
                                // example, 0xff00ff00 shows "ff00ff00". Nothing is stored until ok
                                // is pressed.
                                Toast.makeText(Timer_Display_Setting_Activity.this, "" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                Toast.makeText(Timer_Display_Setting_Activity.this, "" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();
                                // The preview text, its swatch and textColor_timer are updated
                                // together. Cancel leaves all three unchanged.
                                mDefaultColor = selectedColor;
                                timer_txt.setTextColor(mDefaultColor);

                                //round
                                gd1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{mDefaultColor, mDefaultColor});
                                show_color_timer_tv.setBackgroundDrawable(gd1);
                                gd1.setCornerRadius(100);
                                // store shared pref
                                SharedPreferences.Editor sh = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                                sh.putInt("textColor_timer", mDefaultColor);
                                sh.apply();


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

    //--------bgcolor color picker-------
    public void btn_txt_bgcolor() {

        show_bgcolor_timer_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same dialog as the text color picker, but ok applies the color to the swatch,
                // the preview background and textbgColor_timer.
                ColorPickerDialogBuilder
                        .with(Timer_Display_Setting_Activity.this)
                        .setTitle("Choose color")
                        .initialColor(0xffff0000)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                Toast.makeText(Timer_Display_Setting_Activity.this, "" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                Toast.makeText(Timer_Display_Setting_Activity.this, "" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();
                                // mDefaultbgColor is read by nothing else in this class; the
                                // picked color reaches onCreate only through the stored
                                // preference.
                                mDefaultbgColor = selectedColor;

                                //round
                                gd2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{mDefaultbgColor, mDefaultbgColor});
                                show_bgcolor_timer_tv.setBackgroundDrawable(gd2);
                                gd2.setCornerRadius(100);
                                // gd is replaced with a new drawable. Because the round listener
                                // reads the field, later radius changes apply to this one.
                                gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{mDefaultbgColor, mDefaultbgColor});
                                layou_txt_timer.setBackgroundDrawable(gd);
                                // The radius is read back from preferences rather than from the
                                // old gd. The latest saved round value carries over, and 10
                                // applies if the bar was never moved.
                                SharedPreferences pref = getSharedPreferences("mypref_timer", MODE_PRIVATE);
                                txt_round = pref.getInt("textRound_timer", 10);
                                gd.setCornerRadius(txt_round);
                                // store shared pref
                                SharedPreferences.Editor sh = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                                sh.putInt("textbgColor_timer", mDefaultbgColor);
                                sh.apply();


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

    //--------font function --------
    public void btn_txt_font() {

        // Opens the font list on every tap of the sample.
        show_timer_fontsyle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //set dialog fun
                fontDialogBox();

            }
        });
    }

    public void fontDialogBox() {

        // The dialog is shown before findViewById, because an AlertDialog's views are only
        // installed once show() creates it. An earlier lookup of dialog_recycle would find
        // nothing.
        builderSingle = new AlertDialog.Builder(Timer_Display_Setting_Activity.this).create();
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dialog_list_data, null);
        builderSingle.setView(view);

        builderSingle.show();
        ArrayList<String> f_lt = new ArrayList<>();
        // Twenty rows, matching font positions 0–19 in get_set_pos and onSetValues. Each row is
        // given the same "00:00" text.
        for (int i = 0; i < 20; i++) {
            f_lt.add("00:00");
        }

        RecyclerView recyclerView = builderSingle.findViewById(R.id.dialog_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(Timer_Display_Setting_Activity.this));
        // This activity is the third argument, so the adapter's callbacks land in onSetValues and
        // its three siblings.
        DialogListAdapter dialogListAdapter = new DialogListAdapter(Timer_Display_Setting_Activity.this, f_lt, this);
        recyclerView.setAdapter(dialogListAdapter);

    }

    //    get pos
    public void get_set_pos() {
        // The default 13 applies until a font is chosen. Positions outside 0–19 match no case and
        // leave the current typefaces in place.
        SharedPreferences p_get = getSharedPreferences("mypref_timer", MODE_PRIVATE);
        get_pos = p_get.getInt("textTypefacepos_timer", 13);
        switch (get_pos) {
            case 0:
                // Each case loads its own asset file through Typeface.createFromAsset, which
                // throws if the file is absent. The same typeface then goes on the preview and the
                // sample.
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/a.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 1:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/b.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 2:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/c.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 3:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/d.ttf");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 4:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/e.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 5:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/f.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 6:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/g.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 7:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/h.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 8:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/i.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 9:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/j.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 10:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/k.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 11:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/l.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 12:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/m.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 13:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/n.ttf");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 14:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/o.ttf");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 15:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/p.ttf");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 16:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/q.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 17:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/r.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 18:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/s.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 19:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/t.ttf");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
        }
    }

    /**
     * The position is saved before it is applied, so get_set_pos in onResume and onFinish later
     * restores the same font.
     */
    @Override
    public void onSetValues(int position) {
        SharedPreferences.Editor sh = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
        sh.putInt("textTypefacepos_timer", position);
        sh.apply();

        // Uses the same position-to-file table as get_set_pos; the two switches must be changed
        // together.
        switch (position) {

            case 0:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/a.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 1:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/b.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 2:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/c.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 3:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/d.ttf");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 4:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/e.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 5:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/f.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 6:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/g.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 7:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/h.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 8:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/i.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 9:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/j.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 10:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/k.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 11:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/l.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 12:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/m.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 13:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/n.ttf");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 14:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/o.ttf");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 15:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/p.ttf");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 16:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/q.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 17:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/r.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 18:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/s.TTF");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;
            case 19:
                face = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), "font/t.ttf");
                timer_txt.setTypeface(face);
                show_timer_fontsyle_tv.setTypeface(face);
                break;


        }
        // Closes the dialog opened by fontDialogBox; this requires builderSingle to have been
        // created there.
        builderSingle.dismiss();
    }

    /*TIMER TIME */
    public void showPicker(View view) {

        // The picker opens on the current clock time, not on the last picked duration.
        final Calendar cldr = Calendar.getInstance();
        new MyTimePickerDialog(this, new MyTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute, int second) {
                // All three parts are set here, overwriting anything left by the single-unit
                // pickers.
                timer_hour = hourOfDay;
                timer_minute = minute;
                timer_sec = second;
                // Shows the pick zero-padded, so 1:5:9 becomes "01:05:09", until the first tick
                // replaces it.
                timer_txt.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second));
                // This first call fills totalTimeCountInMilliseconds from all three parts. The
                // branch below then recomputes it and sets the blink threshold for the chosen
                // mode.
                setTimerhours();
                // The order of these checks picks the mode, and with it the blink threshold. Hour 0
                // with second 0 uses minutes, and an all-zero time gives a 0 ms countdown. Hour 0
                // and minute 0 with seconds set uses seconds. Any other hour-0 time uses minutes
                // and seconds, so 0:05:20 counts down 320,000 ms. Any nonzero hour counts all
                // three parts, so 1:30:15 counts 5,415,000 ms.
                if (hourOfDay == 0 && second == 0) {
                    setTimermenute();
                } else if (hourOfDay == 0 && minute == 0) {
                    setTimerseconds();
                } else if (hourOfDay == 0) {
                    setTimermenute();
                } else {
                    setTimerhours();
                }
                // Starts only the preview countdown. None of the picked values are saved to
                // preferences by this picker.
                startTimer();
            }
        }, cldr.get(Calendar.HOUR_OF_DAY), cldr.get(Calendar.MINUTE), cldr.get(Calendar.SECOND), true).show();
    }

    //HOURS SET TIME
    public void showPickerHours(View view) {

        final Calendar cldr = Calendar.getInstance();
        // Only the hour is used; the minute and second returned by the dialog are ignored.
        new MyTimePickerDialog(this, new MyTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute, int second) {
                timer_hour = hourOfDay;
                SharedPreferences.Editor s_pref2 = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                // The mode string, the value and a per-unit copy are written through three
                // separate editors. onCreate reads set_time and time.
                s_pref2.putString("set_time", "timer_hour");
                s_pref2.apply();

                SharedPreferences.Editor s_pref4 = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                s_pref4.putInt("time", timer_hour);
                s_pref4.apply();

                SharedPreferences.Editor s_pref6 = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                s_pref6.putInt("timer_hour", timer_hour);
                s_pref6.apply();

                // Example: hour 3 shows "03:00:00" now, and "3:00:00" from time on the next
                // launch.
                timer_txt.setText(String.format("%02d", hourOfDay) + ":00:00");

                SharedPreferences.Editor s_pref = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                s_pref.putString("show_Time", "show_hour");
                s_pref.apply();
            }
        }, cldr.get(Calendar.HOUR_OF_DAY), cldr.get(Calendar.MINUTE), cldr.get(Calendar.SECOND), true).show();
    }

    //MINUTES SET TIME
    public void showPickerMinutes(View view) {
        final Calendar cldr = Calendar.getInstance();
        new MyTimePickerDialog(this, new MyTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute, int second) {
                // timer_hour is updated too, but only the minute is written to preferences.
                timer_hour = hourOfDay;
                timer_minute = minute;
                SharedPreferences.Editor s_pref2 = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                s_pref2.putString("set_time", "timer_minute");
                s_pref2.apply();

                SharedPreferences.Editor s_pref4 = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                s_pref4.putInt("time", timer_minute);
                s_pref4.apply();

                SharedPreferences.Editor s_pref6 = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                s_pref6.putInt("timer_minute", timer_minute);
                s_pref6.apply();

                // Example: minute 45 shows "45:00".
                timer_txt.setText(String.format("%02d", minute) + ":00");

                SharedPreferences.Editor s_pref = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                s_pref.putString("show_Time", "show_min");
                s_pref.apply();
            }
        }, cldr.get(Calendar.HOUR_OF_DAY), cldr.get(Calendar.MINUTE), cldr.get(Calendar.SECOND), true).show();
    }

    //SECONDS SET TIME
    public void showPickerSecond(View view) {
        final Calendar cldr = Calendar.getInstance();
        new MyTimePickerDialog(this, new MyTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute, int second) {
                // All three fields are updated, but only the seconds are written under time and
                // timer_sec.
                timer_hour = hourOfDay;
                timer_minute = minute;
                timer_sec = second;
                //set time shared pref
                SharedPreferences.Editor s_pref2 = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                s_pref2.putString("set_time", "timer_sec");
                s_pref2.apply();

                SharedPreferences.Editor s_pref4 = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                s_pref4.putInt("time", timer_sec);
                s_pref4.apply();

                SharedPreferences.Editor s_pref6 = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                s_pref6.putInt("timer_sec", timer_sec);
                s_pref6.apply();

                SharedPreferences.Editor s_pref = getSharedPreferences("mypref_timer", MODE_PRIVATE).edit();
                s_pref.putString("show_Time", "show_sec");
                s_pref.apply();
                // A seconds value shows as the seconds followed by "sec", so 7 gives "07sec", as
                // onCreate later shows it ("7sec").
                timer_txt.setText(String.format("%02d", second) + "sec");
            }
        }, cldr.get(Calendar.HOUR_OF_DAY), cldr.get(Calendar.MINUTE), cldr.get(Calendar.SECOND), true).show();
    }

    private void setTimerhours() {
        // Hours, minutes and seconds together, computed in int before widening to long. 23:59:59
        // gives 86,399,000 ms, well inside int range.
        totalTimeCountInMilliseconds = ((timer_hour * 60 + timer_minute) * 60 + timer_sec) * 1000;
        Log.d("timer_minute", "" + timer_hour);
        // Blinking starts in the last 30 seconds.
        timeBlinkInMilliseconds = 30 * 1000;
    }

    //set minutes
    private void setTimermenute() {
        // Minutes and seconds only; any hour is dropped. For example, 12:30 gives (720 + 30) ×
        // 1000 = 750,000 ms.
        totalTimeCountInMilliseconds = (timer_minute * 60 + timer_sec) * 1000;
        // The seconds of a minute-mode time are also kept apart, so 20 s becomes 20,000 here.
        totalTimeCountInMinute = timer_sec * 1000;
        Log.d("timer_minute", "" + timer_minute);
        timeBlinkInMilliseconds = 30 * 1000;
    }

    //set seconds
    private void setTimerseconds() {
        // Seconds only, so 45 gives 45,000 ms. With the 10-second threshold, only the last 10
        // seconds blink.
        totalTimeCountInMilliseconds = timer_sec * 1000;
        Log.d("timer_sec", "" + timer_sec);
        timeBlinkInMilliseconds = 10 * 1000;
    }

    //start timer
    private void startTimer() {
        // A new countdown replaces the running one; its end restores the text's look.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }

        // Ticks every 50 ms, so the hundredths shown advance about five steps per tick. A length
        // of 0 skips all ticks and goes straight to onFinish, leaving the picked "00:00:00" on
        // screen.
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 50) {

            public void onTick(long millisUntilFinished) {
                //total time
                long secondsfortal = millisUntilFinished / 1000;
                long min = secondsfortal / 60;
                long hour = min / 60;
                long min_nhour = min % 60;
                long sec_nmin_nhour = secondsfortal % 60;
                // Hundredths of a second, 0 to 99. With 3,725,430 ms left, secondsfortal is 3725,
                // hour 1, min_nhour 2, sec_nmin_nhour 5, milli 372,543, and milli % 100 = 43.
                // The text is unpadded: "1:2:5:43".
                long milli = millisUntilFinished / 10;
                long sec_nmin_nhour_with_ms = milli % 100;

                // Below the blink threshold (30 s for hour and minute timers, 10 s for second
                // timers), blinkText is applied on every tick and visibility flips on every tick.
                // The text is therefore visible on every other 50 ms tick. Any attribute blinkText
                // defines replaces the color and font loaded from preferences until onFinish.
                if (millisUntilFinished < timeBlinkInMilliseconds) {
                    timer_txt.setTextAppearance(getApplicationContext(), R.style.blinkText);
                    if (blink) {
                        timer_txt.setVisibility(View.VISIBLE);
                    } else {
                        timer_txt.setVisibility(View.INVISIBLE);
                    }

                    blink = !blink;
                }
                // Parts are not zero-padded, so 65,000 ms left shows "0:1:5:0".
                timer_txt.setText(hour + ":" + min_nhour + ":" + sec_nmin_nhour + ":" + sec_nmin_nhour_with_ms);
            }

            // The text keeps the last tick's value, and is shown again in the stored color and
            // font, which the blink style replaced.
            public void onFinish() {
                // Visibility is reset because the last tick may have hidden the text.
                timer_txt.setVisibility(View.VISIBLE);
                // The color comes from preferences rather than txt_color, so a color picked during
                // the countdown is the one restored.
                timer_txt.setTextColor(getSharedPreferences("mypref_timer", MODE_PRIVATE).getInt("textColor_timer", 0xff212121));
                // get_set_pos reapplies the stored font over the blink style.
                get_set_pos();
            }

        }.start();
    }

    @Override
    protected void onDestroy() {
        // A running preview countdown would otherwise keep ticking and hold this screen's views.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // The font is reapplied on every resume, including the first, just after onCreate has
            // already applied it.
            get_set_pos();
            // read the stored ad unit settings
            eu_consent_Helper.admob_banner_ad_unit = FastSave.getInstance().getString(eu_consent_Helper.banner_code, "");
            eu_consent_Helper.admob_interstial_ad_id = FastSave.getInstance().getString(eu_consent_Helper.interstitial_code, "");
            eu_consent_Helper.ad_mob_native_ad_id = FastSave.getInstance().getString(eu_consent_Helper.native_code, "");
            eu_consent_Helper.ad_mob_reward_ad_id = FastSave.getInstance().getString(eu_consent_Helper.reward_code, "");
            eu_consent_Helper.ad_mob_open_ad_id = FastSave.getInstance().getString(eu_consent_Helper.open_code, "");
            eu_consent_Helper.ad_type = FastSave.getInstance().getString(eu_consent_Helper.adtype, "");
            eu_consent_Helper.pub_id = FastSave.getInstance().getString(eu_consent_Helper.pub_id_code, "");
            // check ads consent
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent();
                }
            });
        } catch (Exception ex) {
            ex.toString();
        }
    }

    //*****************************************************************************************//
    //*****************************************************************************************//
    /* This code checks ads consent */
    // Loads ads according to the user's stored consent, or starts the consent process.
    private void AdMobConsent() {
        // A banner loads only when ads are not removed, the device is online,
        // GOOGLE_PLAY_STORE_USERS_ONLY is true, and, for EEA users, consent has been set. An EEA
        // user without consent starts the consent process and leaves the layout as it is. Every
        // other path hides the layout.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (eu_consent_Class.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        // This activity is passed for both parameters. On this path, ads are
                        // neither loaded nor hidden.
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
    //*****************************************************************************************//

    //*****************************************************************************************//
    /* Hide AdView Layout function  */
    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        // GONE removes the area from layout so the rest of the screen takes its space. Nothing in
        // this class makes it visible again.
        rel_ad_layout.setVisibility(View.GONE);
    }
    //*****************************************************************************************//

    /* Load Adview in layout function */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // "npa" set to "1" is the AdMob network extra asking for non-personalized ads. It is
            // attached only when SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                if (eu_consent_Helper.ad_type.equals("1")) {
                    banner_adRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                } else if (eu_consent_Helper.ad_type.equals("2")) {
                    banner_manager_request = new AdManagerAdRequest.
                            Builder().
                            addNetworkExtrasBundle(AdMobAdapter.class, extras).
                            build();
                }
            } else {
                if (eu_consent_Helper.ad_type.equals("1")) {
                    banner_adRequest = new AdRequest.Builder().build();
                } else if (eu_consent_Helper.ad_type.equals("2")) {
                    banner_manager_request = new AdManagerAdRequest.
                            Builder().
                            build();
                }
            }
            // ad_type "1" shows an AdView and "2" an Ad Manager view, both with
            // admob_banner_ad_unit. Any other value, including the empty default, adds nothing
            // and leaves the layout visible. Each call replaces the view in ad_layout.
            if (eu_consent_Helper.ad_type.equals("1")) {
                // The previous banner is destroyed before the new one is created, so repeated
                // resumes keep a single live AdView.
                if (adView != null) adView.destroy();
                adView = new AdView(this);
                // Adaptive size computed from the screen width in dp; see getAdSize.
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
                adView.loadAd(banner_adRequest);
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rel_ad_layout = findViewById(R.id.ad_layout);
                // removeAllViews clears the banner a previous resume added before the new one goes
                // in.
                rel_ad_layout.removeAllViews();
                rel_ad_layout.addView(adView, adParams);
            } else if (eu_consent_Helper.ad_type.equals("2")) {
                if (adManagerAdView != null) adManagerAdView.destroy();
                adManagerAdView = new com.google.android.gms.ads.admanager.AdManagerAdView(this);
                AdSize adSize = getAdSize();
                adManagerAdView.setAdSize(adSize);
                adManagerAdView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
                adManagerAdView.loadAd(banner_manager_request);
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.removeAllViews();
                rel_ad_layout.addView(adManagerAdView, adParams);
            }
        } catch (Exception e) {
            // A failure while loading prints a stack trace and leaves ad_layout as it was.
            e.printStackTrace();
        }
    }
    //*****************************************************************************************//

    /* Function for set adview size */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Pixels divided by density give dp, truncated; for example, 1080 px at density 2.625
        // gives 411 dp.
        int adWidth = (int) (widthPixels / density);
        // The Google Mobile Ads SDK returns an anchored adaptive banner size for that width in the
        // current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
