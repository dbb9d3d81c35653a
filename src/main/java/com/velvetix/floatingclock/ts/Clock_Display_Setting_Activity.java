/*
 * Lets the user set how a floating clock looks and acts, shows a live preview of every change, and
 * saves each choice under the "mypref" SharedPreferences keys. onCreate binds the views, draws the
 * preview from saved values, then wires sliders, color pickers and list dialogs; onResume rereads
 * those preferences and redraws, so a choice made on another screen is applied on return. Picks
 * from the list dialogs return through the DatatransferInterface callbacks, which save the index,
 * update the preview and dismiss the dialog they came from. A location lookup feeds the city name
 * to a weather request, and a consent check decides whether a banner ad is loaded or its container
 * hidden.
 */
package com.velvetix.floatingclock.ts;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.icu.util.TimeZone;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.velvetix.floatingclock.ts.Adapter.CFDialogClickActionAdapter;
import com.velvetix.floatingclock.ts.Adapter.DialogClickActionAdapter;
import com.velvetix.floatingclock.ts.Adapter.DialogDateFormatAdapter;
import com.velvetix.floatingclock.ts.Adapter.DialogListAdapter;
import com.velvetix.floatingclock.ts.Interface.DatatransferInterface;
import com.velvetix.floatingclock.ts.Services.Floating_Clock_Service;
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
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The activity passes itself to each dialog adapter as the DatatransferInterface, so onSetValues,
 * onSetValues1, onSetValuesClick and onSetValuesClick2 receive the row position picked in the
 * font, date-format, click-action and temperature-unit dialogs.
 */
public class Clock_Display_Setting_Activity extends AppCompatActivity implements DatatransferInterface {
    TextClock time_txt;
    TextView battery_txt;
    TextClock date_txt;
    TextClock show_dateformat_tv;
    TextClock show_fontsyle_tv;
    RelativeLayout layou_txt_time;
    SeekBar sk_Timetxt_size;
    SeekBar sk_Texttxt_margin;
    ImageButton backbtn;
    ImageButton donebtn;
    AlertDialog builderSingle;
    AlertDialog builderSingleclickAction;
    TextView show_color_tv;
    TextView show_clickaction_tv;
    TextView show_cf_action;
    SeekBar sk_Texttxt_round;
    TextView show_bgcolor_tv;
    /**
     * Last colors picked in the text and background pickers; each is copied into txt_color or
     * txt_bgcolor right away, so the later redraws read those fields, not these.
     */
    int mDefaultColor, mDefaultbgColor;
    Typeface face;
    /**
     * Indexes read back from preferences; get_posofClick is shared by get_posofClick,
     * get_posofClick2 and weatherDetail, so it holds whichever of the two unit or action keys was
     * read last.
     */
    int get_pos, get_posofClick, get_posofDate;
    /**
     * Cached switch states; the time-format methods read each other's flag, so the value a method
     * sees depends on which getter ran before it.
     */
    boolean hour24switchOnOff, secondswitchOnOff, dateswitchOnOff, monthswitchOnOff, batteryswitchOnOff, weatherOnOF;
    String dialogTime;
    String getLevel;
    boolean checkservicebtn;
    /**
     * gd backs the preview box, and the corner-radius slider changes it; gd1 and gd2 are the round
     * text-color and background-color swatches. They are replaced, not edited, when a color
     * changes.
     */
    GradientDrawable gd1, gd, gd2;
    TextView weathet_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_display_setting);
        // The battery level comes from the "MY_PREFS_NAME" file, not from "mypref" like every
        // other setting here, and is kept as a string.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        getLevel = prefs.getString("getLevel", "");
        Log.d("getLevel", getLevel);

        Calendar.getInstance().getTime();
        // Every later step uses the view fields, so binding must come first; otherwise the first
        // setter call would throw a NullPointerException.
        findViewById();
        // Loads txt_size, txt_margin, txt_round and the colors into fields that the slider setup
        // below uses as starting progress, so it must run before Time_text_size, Time_text_margin
        // and Time_text_round.
        set_clock_data();

        getTimeZone();
        Time_text_size();
        Time_text_margin();
        Time_text_round();
        btn_txt_color();
        btn_txt_bgcolor();
        btn_txt_font();
        btn_txt_date();
        // Applies the saved typeface; index 20 is the fallback when nothing is saved.
        get_set_pos();
        get_posofDate();
        // getHour24switch runs before getSecondSwitch has read its flag, so secondswitchOnOff is
        // still false here; getSecondSwitch then picks the final pattern using the 24-hour flag
        // read here.
        getHour24switch();
        getSecondSwitch();
        getDateSwitch();
        getMonthSwitch();
        getBatterySwitch();
        btn_click_action();
        btn_click_cf_action();
        // Both calls write get_posofClick; after the second one it holds the temperature-unit
        // index from "posofclick2".
        get_posofClick();
        get_posofClick2();
        getWeatherswitch();
        // Starts an asynchronous location and weather lookup; onResume starts another one, so on
        // first launch two can be in flight.
        getLocationData();

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        donebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "serviseED" flag in "mypref" decides whether the clock service should run.
                if (getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("serviseED", false)) {
                    stopService(new Intent(Clock_Display_Setting_Activity.this, Floating_Clock_Service.class));
                    // Stopping before starting replaces a running service with a new instance; if
                    // it was not running, only the start has an effect.
                    startService(new Intent(Clock_Display_Setting_Activity.this, Floating_Clock_Service.class));
                } else {
                    // With the flag off the service is only stopped, and stopping one that is not
                    // running does nothing.
                    stopService(new Intent(Clock_Display_Setting_Activity.this, Floating_Clock_Service.class));
                }
            }
        });
    }

    private void btn_click_cf_action() {
        show_cf_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickActionDialogBox2();
            }
        });
    }

    /**
     * The android.icu TimeZone class needs API 24, so below that the preview keeps the device zone
     * and no saved zone is applied.
     */
    private void getTimeZone() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String defaultTimeZone = TimeZone.getDefault().getID();
            SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
            // Falls back to the device zone's ID, so the preview shows local time until some zone
            // is saved under "timeZone".
            String timeZone = prefs.getString("timeZone", defaultTimeZone);
            time_txt.setTimeZone(timeZone);

        }

    }

    /**
     * Binds every view field that the setters use; the method name hides Activity.findViewById
     * only by overload, because the inner calls pass an id and resolve to the framework method.
     */
    private void findViewById() {
        time_txt = findViewById(R.id.time_txt);
        date_txt = findViewById(R.id.date_txt);
        weathet_txt = findViewById(R.id.weathet_txt);
        layou_txt_time = findViewById(R.id.layou_txt_time);
        show_color_tv = findViewById(R.id.show_color_tv);
        show_bgcolor_tv = findViewById(R.id.show_bgcolor_tv);
        show_fontsyle_tv = findViewById(R.id.show_fontsyle_tv);
        show_dateformat_tv = findViewById(R.id.show_dateformat_tv);
        show_clickaction_tv = findViewById(R.id.show_clickaction_tv);
        show_cf_action = findViewById(R.id.show_cf_action);
        backbtn = findViewById(R.id.backbtn);
        donebtn = findViewById(R.id.donebtn);
        sk_Timetxt_size = findViewById(R.id.sk_Timetxt_size);
        sk_Texttxt_margin = findViewById(R.id.sk_Texttxt_margin);
        sk_Texttxt_round = findViewById(R.id.sk_Texttxt_round);
        battery_txt = findViewById(R.id.battery_txt);
        date_txt = findViewById(R.id.date_txt);


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void set_clock_data() {

        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        // Reads the saved text color and paints the clock text and the swatch with it; text size,
        // background color, padding and corner radius follow from their own keys, each with a
        // default when the key is absent.
        txt_color = prefs.getInt("textColor", -14606047);
        time_txt.setTextColor(txt_color);
        battery_txt.setTextColor(txt_color);
        weathet_txt.setTextColor(txt_color);
        // Both gradient stops use the same color, so the drawable is a solid fill; the 100 radius
        // rounds a small swatch into a pill or circle.
        gd1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{txt_color, txt_color});
        show_color_tv.setBackgroundDrawable(gd1);
        gd1.setCornerRadius(100);

        // This swatch uses txt_bgcolor as it stands before the read from "textbgColor" below.
        gd2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{txt_bgcolor, txt_bgcolor});
        show_bgcolor_tv.setBackgroundDrawable(gd2);
        gd2.setCornerRadius(100);


        // The level string gets a percent sign; a saved "85" shows as "85%".
        battery_txt.setText(getLevel + "%");
        date_txt.setTextColor(txt_color);
        // TextView.setTextSize(float) takes scaled pixels, so the default of 15 means 15 sp.
        txt_size = prefs.getInt("textSize", 15);
        time_txt.setTextSize(txt_size);
        date_txt.setTextSize(txt_size);

        // Saved as a packed ARGB int, as the color picker returns it.
        txt_bgcolor = prefs.getInt("textbgColor", -10158118);
        layou_txt_time.setBackgroundColor(txt_bgcolor);


        txt_margin = prefs.getInt("textMargin", 50);
        // Padding is in pixels and equal on all four sides, so the default 50 adds 50 px around
        // the clock text.
        layou_txt_time.setPadding(txt_margin, txt_margin, txt_margin, txt_margin);

        // gd replaces the plain background color set above, so the corner radius can be applied;
        // the radius slider later changes this same drawable.
        gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{txt_bgcolor, txt_bgcolor});
        layou_txt_time.setBackgroundDrawable(gd);

        // Corner radius in pixels, default 10; on the first run this is the radius the slider
        // starts from.
        txt_round = prefs.getInt("textRound", 10);
        gd.setCornerRadius(txt_round);

    }

    /**
     * Last progress of the size slider; the release handler clamps it.
     */
    int p_sk_size = 0;
    int maxSize;

    /**
     * Sets up the corner-radius slider (0 to 200 px) for the preview box and saves every change to
     * "textRound"; on release a value below 2 is raised to 2.
     */
    public void Time_text_round() {
        try {
            int max_round = 200;
            sk_Texttxt_round.setMax(max_round);
            // Progress is restored before the listener is attached, so this initial setProgress
            // does not write the value back to prefs, nor set p_sk_round; that is set here so a
            // release without a move keeps the saved value.
            sk_Texttxt_round.setProgress(txt_round);
            p_sk_round = txt_round;
            sk_Texttxt_round.setKeyProgressIncrement(1);
            maxRound = sk_Texttxt_round.getMax();
            sk_Texttxt_round.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    p_sk_round = progress;
                    // The listener reads gd from the field when it runs, so a drawable replaced by
                    // the color picker or onResume still receives the new radius.
                    gd.setCornerRadius(p_sk_round);
                    // apply() writes asynchronously, so a drag that fires many changes does not
                    // block the UI thread on disk writes.
                    SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                    editor.putInt("textRound", p_sk_round);
                    editor.apply();

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Releasing at 0 sets p_sk_round to 2, and setProgress(2) fires
                    // onProgressChanged, which saves 2 and redraws; a release at 2 or more changes
                    // nothing.
                    if (p_sk_round < 2) {
                        p_sk_round = 2;
                        sk_Texttxt_round.setProgress(p_sk_round);
                    }
                }
            });
        } catch (Exception ignored) {
        }

    }

    /**
     * Sets up the time text size slider (0 to 100 sp) and saves each move to "textSize"; a release
     * below 15 snaps back to 15.
     */
    public void Time_text_size() {
        try {
            int max_size = 100;
            sk_Timetxt_size.setMax(max_size);
            // Restored before the listener is attached, so loading does not re-save "textSize".
            // p_sk_size starts from it too, so a release without a move keeps the saved size.
            sk_Timetxt_size.setProgress(txt_size);
            p_sk_size = txt_size;
            sk_Timetxt_size.setKeyProgressIncrement(1);
            maxSize = sk_Timetxt_size.getMax();
            sk_Timetxt_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    p_sk_size = progress;
                    // Only the time text follows the slider live, while set_clock_data sizes both
                    // the time and the date from the same saved value.
                    time_txt.setTextSize(p_sk_size);
                    SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                    editor.putInt("textSize", p_sk_size);
                    editor.apply();

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Releasing at 4 stores 15 through the onProgressChanged fired by
                    // setProgress(15), so the saved size never stays below 15 after a drag.
                    if (p_sk_size < 15) {
                        p_sk_size = 15;
                        sk_Timetxt_size.setProgress(p_sk_size);
                    }
                }
            });
        } catch (Exception ignored) {
        }

    }

    int txt_size, maxRound;
    int p_sk_margin = 0;
    int maxMargin;

    /**
     * Opens a color wheel for the clock text color; only the ok button applies and saves the
     * color, while cancel and live selection leave the saved value alone.
     */
    public void btn_txt_color() {
        show_color_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens at the same fixed initial color, not at the currently
                // saved text color.
                ColorPickerDialogBuilder
                        .with(Clock_Display_Setting_Activity.this)
                        .setTitle("Choose color")
                        .initialColor(0xffff0000)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                // Live selection only shows the hex value, so moving around the
                                // wheel changes nothing until ok is pressed.
                                Toast.makeText(Clock_Display_Setting_Activity.this, "" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // Integer.toHexString prints the packed ARGB color as unsigned, so
                                // an opaque color shows as eight hex digits starting with "ff".
                                Toast.makeText(Clock_Display_Setting_Activity.this, "" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();
                                mDefaultColor = selectedColor;
                                // onResume redraws the swatch from txt_color.
                                txt_color = mDefaultColor;
                                time_txt.setTextColor(mDefaultColor);
                                date_txt.setTextColor(mDefaultColor);
                                battery_txt.setTextColor(mDefaultColor);
                                // A new swatch drawable is built, not the old one recolored, and
                                // the 100 radius keeps the swatch rounded.
                                gd1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                        new int[]{mDefaultColor, mDefaultColor});
                                show_color_tv.setBackgroundDrawable(gd1);
                                gd1.setCornerRadius(100);
                                // The saved color is what set_clock_data reads on the next start.
                                SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                                editor.putInt("textColor", mDefaultColor);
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
     * Opens the tap-action list; the pick comes back through onSetValuesClick.
     */
    public void btn_click_action() {
        show_clickaction_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickActionDialogBox();
            }
        });
    }

    /**
     * Opens a color wheel for the preview background; ok rebuilds the preview and swatch drawables
     * and saves "textbgColor".
     */
    public void btn_txt_bgcolor() {
        show_bgcolor_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialogBuilder
                        .with(Clock_Display_Setting_Activity.this)
                        .setTitle("Choose color")
                        .initialColor(0xffff0000)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                Toast.makeText(Clock_Display_Setting_Activity.this, "" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                Toast.makeText(Clock_Display_Setting_Activity.this, "" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();
                                mDefaultbgColor = selectedColor;
                                // onResume redraws the preview and swatch from txt_bgcolor.
                                txt_bgcolor = mDefaultbgColor;
                                // A new gd is assigned, so the radius slider's listener now
                                // changes this drawable.
                                gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                        new int[]{mDefaultbgColor, mDefaultbgColor});
                                layou_txt_time.setBackgroundDrawable(gd);
                                // The corner radius is reread from preferences so the new drawable
                                // keeps the radius last saved by the slider; the fallback of 10
                                // matches set_clock_data.
                                SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
                                txt_round = prefs.getInt("textRound", 10);
                                gd.setCornerRadius(txt_round);
                                gd2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                        new int[]{mDefaultbgColor, mDefaultbgColor});
                                show_bgcolor_tv.setBackgroundDrawable(gd2);
                                gd2.setCornerRadius(100);


                                // Saved only on ok; cancel leaves both the preferences and the
                                // preview untouched.
                                SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                                editor.putInt("textbgColor", mDefaultbgColor);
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
     * Current values of the preview settings; onResume redraws the preview from txt_color and
     * txt_bgcolor, so the pickers must update them to keep a new color after a pause.
     */
    int txt_margin;
    int p_sk_round = 0;
    int txt_round;
    int txt_bgcolor, txt_color;

    /**
     * Sets up the padding slider (0 to 100 px on each side) and saves every move to "textMargin";
     * a release below 20 is raised to 20.
     */
    public void Time_text_margin() {
        try {
            int max_margin = 100;
            sk_Texttxt_margin.setMax(max_margin);
            // Restored before the listener is attached, so loading does not re-save "textMargin".
            // p_sk_margin starts from it too, so a release without a move keeps the saved margin.
            sk_Texttxt_margin.setProgress(txt_margin);
            p_sk_margin = txt_margin;
            sk_Texttxt_margin.setKeyProgressIncrement(1);
            maxMargin = sk_Texttxt_margin.getMax();
            sk_Texttxt_margin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    p_sk_margin = progress;
                    // Same padding on all four sides, in pixels; progress 30 gives 30 px around
                    // the clock text.
                    layou_txt_time.setPadding(p_sk_margin, p_sk_margin, p_sk_margin, p_sk_margin);
                    SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                    editor.putInt("textMargin", p_sk_margin);
                    editor.apply();

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Releasing at 5 triggers setProgress(20), whose onProgressChanged saves 20
                    // and resets the padding.
                    if (p_sk_margin < 20) {
                        p_sk_margin = 20;
                        sk_Texttxt_margin.setProgress(p_sk_margin);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the font list; the pick returns through onSetValues.
     */
    public void btn_txt_font() {
        show_fontsyle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontDialogBox();
            }
        });
    }

    /**
     * Opens the date-format list; the pick returns through onSetValues1.
     */
    public void btn_txt_date() {
        show_dateformat_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormatDialogBox();
            }
        });
    }

    /**
     * Chooses the time pattern from the "24hourOnOF" flag and the cached seconds flag;
     * getSecondSwitch sets the same formats, so whichever of the two runs last decides what is
     * shown.
     */
    public void getHour24switch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        hour24switchOnOff = prefs.getBoolean("24hourOnOF", false);
        if (hour24switchOnOff) {
           Log.d("24hourOnOF", "true " + hour24switchOnOff);
            // From API 30 the 12-hour pattern is cleared, so TextClock falls back to the 24-hour
            // pattern whatever the system clock mode; below 30 only the 12-hour pattern is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (secondswitchOnOff) {
                    time_txt.setFormat12Hour(null);
                    // With seconds on, 13:05:09 shows as "13:05:09"; the k pattern counts hours 1
                    // to 24, so half past midnight shows with hour 24.
                    time_txt.setFormat24Hour("kk:mm:ss");
                } else {
                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("kk:mm");
                }
            } else {
                if (secondswitchOnOff) {
                    time_txt.setFormat12Hour("kk:mm:ss");
                } else {
                    time_txt.setFormat12Hour("kk:mm");
                }
            }

        } else {
           Log.d("24hourOnOF", "false " + hour24switchOnOff);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                time_txt.setFormat12Hour(null);
                // In 12-hour mode, 13:05 shows as "01:05 PM"; hh pads to two digits and aa adds
                // the am/pm marker.
                time_txt.setFormat24Hour("hh:mm aa");
            } else {
                time_txt.setFormat12Hour("hh:mm aa");
            }
        }
    }

    /**
     * Reads "secondswitchOnOff" and sets the final time pattern from it and the cached 24-hour
     * flag, covering all four combinations for each API branch.
     */
    public void getSecondSwitch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        secondswitchOnOff = prefs.getBoolean("secondswitchOnOff", false);
        if (secondswitchOnOff) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (hour24switchOnOff) {
                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("kk:mm:ss");
                } else {
                    time_txt.setFormat12Hour(null);
                    // Seconds in 12-hour mode: 13:05:09 shows as "01:05:09 PM".
                    time_txt.setFormat24Hour("hh:mm:ss aa");
                }
            } else {
                if (hour24switchOnOff) {
                    time_txt.setFormat12Hour("kk:mm:ss");
                } else {
                    // Below API 30 only the 12-hour slot is set, so a device in system 24-hour
                    // mode keeps TextClock's 24-hour pattern for these choices.
                    time_txt.setFormat12Hour("hh:mm:ss aa");
                }
            }
        } else {
            Log.d("secondswitchOnOff", "false " + secondswitchOnOff);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (hour24switchOnOff) {
                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("kk:mm");
                } else {
                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("hh:mm aa");
                }
            } else {
                if (hour24switchOnOff) {
                    time_txt.setFormat12Hour("kk:mm");
                } else {
                    time_txt.setFormat12Hour("hh:mm aa");
                }
            }
        }
    }

    /**
     * Reads "dateswitchOnOff"; when it is on, the date is shown and its saved format reapplied
     * whatever the month flag is, and when it is off the date is hidden.
     */
    public void getDateSwitch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        dateswitchOnOff = prefs.getBoolean("dateswitchOnOff", false);
        if (dateswitchOnOff) {
            Log.d("dateswitchOnOff", "true " + dateswitchOnOff);
            if (monthswitchOnOff) {
                date_txt.setVisibility(View.VISIBLE);
                // Reapplies the stored date pattern, so a format saved while the date was hidden
                // takes effect once it shows.
                get_posofDate();
            } else {

                date_txt.setVisibility(View.VISIBLE);
                get_posofDate();
            }

        } else {
            Log.d("dateswitchOnOff", "false " + dateswitchOnOff);
            date_txt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSetValues1(int value_pos) {
        SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
        editor.putInt("textDatepos", value_pos);
        Log.d("gbhgjuh", String.valueOf(value_pos));
        editor.apply();
        // From API 30 the 12-hour slot is cleared so the date pattern shows in either system clock
        // mode; older versions only set the 12-hour slot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Log.d("checktime1", "checkif");
            switch (value_pos) {
                case 0:
                    date_txt.setFormat12Hour(null);
                    // Position 0 is month/day/four-digit year, each with zero padding.
                    date_txt.setFormat24Hour("MM/dd/yyyy");
                    show_dateformat_tv.setFormat24Hour("MM/dd/yyyy");
                    break;
                case 1:
                    date_txt.setFormat12Hour(null);
                    date_txt.setFormat24Hour("dd/MM/yyyy");
                    show_dateformat_tv.setFormat24Hour("dd/MM/yyyy");
                    break;
                case 2:
                    date_txt.setFormat12Hour(null);
                    date_txt.setFormat24Hour("MMMM d,yyyy");
                    show_dateformat_tv.setFormat24Hour("MMMM d,yyyy");
                    break;
                case 3:
                    date_txt.setFormat12Hour(null);
                    date_txt.setFormat24Hour("d MMMM,yyyy");
                    show_dateformat_tv.setFormat24Hour("d MMMM,yyyy");
                    break;
                case 4:
                    date_txt.setFormat12Hour(null);
                    // EEE gives the abbreviated weekday name from the default locale, so the date
                    // reads month.day, then weekday, then year.
                    date_txt.setFormat24Hour("M.d EEE yyyy");
                    show_dateformat_tv.setFormat24Hour("M.d EEE yyyy");
                    break;
                case 5:
                    date_txt.setFormat12Hour(null);
                    date_txt.setFormat24Hour("EEE d.M,yyyy");
                    show_dateformat_tv.setFormat24Hour("EEE d.M,yyyy");
                    break;
            }

        } else {
            Log.d("checktime1", "checkelse");
            // An index outside 0 to 5 matches no case, so the pattern stays as it was although the
            // index has already been saved.
            switch (value_pos) {
                case 0:
                    date_txt.setFormat12Hour("MM/dd/yyyy");
                    show_dateformat_tv.setFormat12Hour("MM/dd/yyyy");
                    break;
                case 1:
                    date_txt.setFormat12Hour("dd/MM/yyyy");
                    show_dateformat_tv.setFormat12Hour("dd/MM/yyyy");
                    break;
                case 2:
                    date_txt.setFormat12Hour("MMMM d,yyyy");
                    show_dateformat_tv.setFormat12Hour("MMMM d,yyyy");
                    break;
                case 3:
                    date_txt.setFormat12Hour("d MMMM,yyyy");
                    show_dateformat_tv.setFormat12Hour("d MMMM,yyyy");
                    break;
                case 4:
                    date_txt.setFormat12Hour("M.d EEE yyyy");
                    show_dateformat_tv.setFormat12Hour("M.d EEE yyyy");
                    break;
                case 5:
                    date_txt.setFormat12Hour("EEE d.M,yyyy");
                    show_dateformat_tv.setFormat12Hour("EEE d.M,yyyy");
                    break;
            }

        }
        // Dismisses the dialog in builderSingle, so DateFormatDialogBox must have set that field
        // before this callback runs.
        builderSingle.dismiss();
    }

    /**
     * Reapplies the saved date format; with no saved index, position 1 (day/month/year) is used.
     */
    public void get_posofDate() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        get_posofDate = prefs.getInt("textDatepos", 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            switch (get_posofDate) {
                case 0:
                    date_txt.setFormat12Hour(null);
                    date_txt.setFormat24Hour("MM/dd/yyyy");
                    show_dateformat_tv.setFormat24Hour("MM/dd/yyyy");
                    break;
                case 1:
                    date_txt.setFormat12Hour(null);
                    date_txt.setFormat24Hour("dd/MM/yyyy");
                    show_dateformat_tv.setFormat24Hour("dd/MM/yyyy");
                    break;
                case 2:
                    date_txt.setFormat12Hour(null);
                    date_txt.setFormat24Hour("MMMM d,yyyy");
                    show_dateformat_tv.setFormat24Hour("MMMM d,yyyy");
                    break;
                case 3:
                    date_txt.setFormat12Hour(null);
                    date_txt.setFormat24Hour("d MMMM,yyyy");
                    show_dateformat_tv.setFormat24Hour("d MMMM,yyyy");
                    break;
                case 4:
                    date_txt.setFormat12Hour(null);
                    date_txt.setFormat24Hour("M.d EEE yyyy");
                    show_dateformat_tv.setFormat24Hour("M.d EEE yyyy");
                    break;
                case 5:
                    date_txt.setFormat12Hour(null);
                    date_txt.setFormat24Hour("EEE d.M,yyyy");
                    show_dateformat_tv.setFormat24Hour("EEE d.M,yyyy");
                    break;
            }

        } else {
            switch (get_posofDate) {
                case 0:
                    date_txt.setFormat12Hour("MM/dd/yyyy");
                    show_dateformat_tv.setFormat12Hour("MM/dd/yyyy");
                    break;
                case 1:
                    date_txt.setFormat12Hour("dd/MM/yyyy");
                    show_dateformat_tv.setFormat12Hour("dd/MM/yyyy");
                    break;
                case 2:
                    date_txt.setFormat12Hour("MMMM d,yyyy");
                    show_dateformat_tv.setFormat12Hour("MMMM d,yyyy");
                    break;
                case 3:
                    date_txt.setFormat12Hour("d MMMM,yyyy");
                    show_dateformat_tv.setFormat12Hour("d MMMM,yyyy");
                    break;
                case 4:
                    date_txt.setFormat12Hour("M.d EEE yyyy");
                    show_dateformat_tv.setFormat12Hour("M.d EEE yyyy");
                    break;
                case 5:
                    date_txt.setFormat12Hour("EEE d.M,yyyy");
                    show_dateformat_tv.setFormat12Hour("EEE d.M,yyyy");
                    break;
            }

        }
    }

    /**
     * Reads "monthswitchOnOff" and only shows the date when the date switch is also on; it never
     * hides the date, which is left to getDateSwitch.
     */
    public void getMonthSwitch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        monthswitchOnOff = prefs.getBoolean("monthswitchOnOff", false);
        if (monthswitchOnOff) {
            if (dateswitchOnOff) {
                date_txt.setVisibility(View.VISIBLE);
            }

            Log.d("monthswitchOnOff", "true " + monthswitchOnOff);
        } else {
            Log.d("monthswitchOnOff", "false " + monthswitchOnOff);
        }
    }

    /**
     * Shows the battery text with the last stored level when "batteryswitchOnOff" is on, otherwise
     * removes it from the layout with GONE.
     */
    public void getBatterySwitch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        batteryswitchOnOff = prefs.getBoolean("batteryswitchOnOff", false);
        if (batteryswitchOnOff) {
            battery_txt.setVisibility(View.VISIBLE);
            battery_txt.setText(getLevel + "%");
            Log.d("batteryswitchOnOff", "true " + batteryswitchOnOff);
        } else {
            battery_txt.setVisibility(View.GONE);

            Log.d("batteryswitchOnOff", "false " + batteryswitchOnOff);
        }

    }

    /**
     * Shows or hides the weather text from "weatherOnOF"; it only sets visibility and leaves the
     * temperature request to weatherDetail.
     */
    public void getWeatherswitch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        weatherOnOF = prefs.getBoolean("weatherOnOF", false);
        if (weatherOnOF) {
            Log.d("24hourOnOF", "true " + weatherOnOF);
            weathet_txt.setVisibility(View.VISIBLE);
        } else {
            Log.d("24hourOnOF", "false " + weatherOnOF);
            weathet_txt.setVisibility(View.GONE);
        }

    }

    /**
     * The fused location client and the city name found by the last reverse-geocode; city is
     * written on a worker thread and read in the posted UI task.
     */
    private FusedLocationProviderClient fusedLocationClient;
    String city;

    /**
     * Gets the device's last known location, turns it into a city name on a worker thread, then
     * asks for that city's weather on the UI thread; it does nothing if neither location
     * permission is granted.
     */
    private void getLocationData() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        // Either fine or coarse permission is enough; it returns early only when both are missing,
        // and no permission is requested here.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The success listener is added to a task that has already completed, so it runs at once
        // on success and not at all on failure.
        fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                task.addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(final Location location) {
                        final Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
                        // getLastLocation can yield null when no fix is cached; in that case
                        // nothing happens and no message is shown.
                        if (location != null) {
                            // The lookup blocks on the network, so it runs on its own thread; the
                            // weather request (it sets show_cf_action) and the toast go back to
                            // the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Asks for at most one address; an empty result makes
                                        // get(0) throw, which the catch below shows as a toast.
                                        List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                        city = addresses.get(0).getLocality();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                weatherDetail(city);
                                            }
                                        });
                                    } catch (final Exception e) {
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the current weather for a city name and writes the high temperature into the weather
     * text, using the unit saved under "posofclick2" (0 metric, 1 imperial).
     */
    public void weatherDetail(String locationName) {
        String tempUnit = "";
        // Rereads the unit so a choice made since the last load is used, overwriting the shared
        // get_posofClick field.
        get_posofClick = getSharedPreferences("mypref", MODE_PRIVATE).getInt("posofclick2", 0);
        Log.d("get_posofClick2", String.valueOf(get_posofClick));
        OpenWeatherMapHelper helper = new OpenWeatherMapHelper(getString(R.string.OPEN_WEATHER_MAP_API_KEY));

        // Any other index leaves the helper's units unset and the unit suffix empty, so the number
        // is shown with no symbol.
        switch (get_posofClick) {
            case 0:
                show_cf_action.setText("Celsius");
                helper.setUnits("metric");
                tempUnit = "℃";
                break;
            case 1:
                show_cf_action.setText("Fahrenheit");
                helper.setUnits("imperial");
                tempUnit = "℉";

                break;
        }
        helper.setLanguage("en");
        final String finalTempUnit = tempUnit;
        // The request is asynchronous; the result arrives in onSuccess or onFailure, and a failure
        // is only logged, leaving the previous text.
        helper.getCurrentWeatherByCityName(locationName, new CurrentWeatherCallback() {
            @Override
            public void onSuccess(CurrentWeather currentWeather) {
                currentWeather.getMain().getTempMax();
                // A high of 21.5 with metric units shows as "21.5℃".
                weathet_txt.setText(currentWeather.getMain().getTempMax() + finalTempUnit);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.v("weateherDetail", "" + throwable.getMessage());
            }
        });
    }

    /**
     * Opens the font list in builderSingle with one row per font choice; a pick comes back to
     * onSetValues, which dismisses this dialog.
     */
    public void fontDialogBox() {
        builderSingle = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view1 = inflater.inflate(R.layout.dialog_list_data, null);
        builderSingle.setView(view1);
        // AlertDialog only installs its content view on show, so the dialog must be shown before
        // findViewById can find the RecyclerView inside it.
        builderSingle.show();


        ArrayList<String> listData = new ArrayList<String>();
        // Twenty rows, all with the same text; the row position is what the adapter hands back.
        for (int i = 0; i < 20; i++) {
            listData.add("00:00");
        }

        RecyclerView rv = builderSingle.findViewById(R.id.dialog_recycle);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new DialogListAdapter(this, listData, this

        ));
    }

    /**
     * Opens the date-format list in builderSingle; the label order must match the position cases
     * in onSetValues1 and get_posofDate.
     */
    public void DateFormatDialogBox() {
        builderSingle = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view1 = inflater.inflate(R.layout.dialog_list_ofdate, null);
        builderSingle.setView(view1);
        // Shown first so the RecyclerView exists when findViewById is called.
        builderSingle.show();


        ArrayList<String> listData = new ArrayList<String>();

        // Row i maps to case i in onSetValues1, so reordering these labels without the switch
        // cases would save a different pattern from the one picked.
        listData.add("MM/DD/YY");
        listData.add("DD/MM/YY");
        listData.add("Month D, YY");
        listData.add("D Month, YY");
        listData.add("M.d EEE YY");
        listData.add("EEE d.M, YY");


        RecyclerView rv = builderSingle.findViewById(R.id.dialog_recycle);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new DialogDateFormatAdapter(this, listData, this));
    }

    /**
     * Opens the tap-action list in builderSingleclickAction; the position picked is saved by
     * onSetValuesClick, which dismisses this dialog.
     */
    public void ClickActionDialogBox() {
        builderSingleclickAction = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view1 = inflater.inflate(R.layout.dialog_list_ofclick_action, null);
        builderSingleclickAction.setView(view1);
        builderSingleclickAction.show();


        ArrayList<String> listData = new ArrayList<String>();

        // Positions 0 to 5 here match the cases in get_posofClick and onSetValuesClick.
        listData.add("None");
        listData.add("Toggle 20% transparency");
        listData.add("Toggle 50% transparency");
        listData.add("Hide the Clock");
        listData.add("Launch the setting");
        listData.add("Exit the program");


        RecyclerView rv = builderSingleclickAction.findViewById(R.id.dialog_recycle_click_action);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new DialogClickActionAdapter(this, listData, this));
    }

    /**
     * Reuses the click-action layout and field for the Celsius/Fahrenheit choice; its adapter
     * returns the pick to onSetValuesClick2, which dismisses builderSingleclickAction.
     */
    public void ClickActionDialogBox2() {
        builderSingleclickAction = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view1 = inflater.inflate(R.layout.dialog_list_ofclick_action, null);
        builderSingleclickAction.setView(view1);
        builderSingleclickAction.show();


        ArrayList<String> listData = new ArrayList<String>();

        // Position 0 is metric and 1 imperial in weatherDetail.
        listData.add("Celsius");
        listData.add("Fahrenheit");


        RecyclerView rv = builderSingleclickAction.findViewById(R.id.dialog_recycle_click_action);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new CFDialogClickActionAdapter(this, listData, this));
    }

    /**
     * Loads the typeface saved under "textTypefacepos" from the app assets and applies it to the
     * time, battery, date and font-selector text; 20 is the default.
     */
    public void get_set_pos() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        get_pos = prefs.getInt("textTypefacepos", 20);
        // Each case loads the asset again on every call; an index outside 0 to 20 leaves the
        // current typefaces unchanged.
        switch (get_pos) {
            case 0:
                // Typeface.createFromAsset throws if the asset file is not found, and file names
                // here are case sensitive, so both .TTF and .ttf spellings must match the asset
                // names.
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/a.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);

                break;
            case 1:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/b.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 2:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/c.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 3:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/d.ttf");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 4:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/e.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 5:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 6:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/g.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 7:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/h.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 8:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/i.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 9:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/j.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 10:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/k.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 11:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/l.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 12:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/m.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 13:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/n.ttf");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 14:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/o.ttf");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 15:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/p.ttf");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 16:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/q.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 17:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/r.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 18:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/s.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 19:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/t.ttf");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
            case 20:
                // Index 20 is both the default and the last list position.
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/defult.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                break;
        }

    }

    @Override
    public void onSetValues(int value) {
        SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
        // Saved before the switch, so even an index with no matching case is stored and read back
        // by get_set_pos next time.
        editor.putInt("textTypefacepos", value);
        editor.apply();
        switch (value) {
            case 0:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/a.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 1:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/b.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 2:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/c.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 3:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/d.ttf");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 4:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/e.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 5:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 6:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/g.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 7:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/h.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 8:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/i.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 9:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/j.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 10:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/k.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 11:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/l.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 12:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/m.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 13:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/n.ttf");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 14:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/o.ttf");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 15:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/p.ttf");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 16:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/q.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 17:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/r.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 18:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/s.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 19:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/t.ttf");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
            case 20:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/defult.TTF");
                time_txt.setTypeface(face);
                battery_txt.setTypeface(face);
                date_txt.setTypeface(face);
                show_fontsyle_tv.setTypeface(face);
                weathet_txt.setTypeface(face);
                break;
        }
        // Requires fontDialogBox to have set builderSingle, because this dismisses whatever dialog
        // that field holds.
        builderSingle.dismiss();
    }

    /**
     * Shows the label for the saved tap action from "posofclick", defaulting to 0 ("None"); an
     * unknown index leaves the label as it was.
     */
    public void get_posofClick() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        get_posofClick = prefs.getInt("posofclick", 0);
        Log.d("get_posofClick", String.valueOf(get_posofClick));
        switch (get_posofClick) {
            case 0:

                show_clickaction_tv.setText("None");
                break;
            case 1:

                show_clickaction_tv.setText("Toggle 20% transparency");

                break;
            case 2:
                show_clickaction_tv.setText("Toggle 50% transparency");
                break;
            case 3:
                show_clickaction_tv.setText("Hide the Clock");
                break;
            case 4:
                show_clickaction_tv.setText("Launch the Setting");
                break;
            case 5:
                show_clickaction_tv.setText("Exit the Program");
                break;

        }
    }

    @Override
    public void onSetValuesClick(int value) {
        SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
        editor.putInt("posofclick", value);
        editor.apply();
        switch (value) {
            case 0:
                show_clickaction_tv.setText("None");
                break;
            case 1:
                show_clickaction_tv.setText("Toggle 20% transparency");
                break;
            case 2:
                show_clickaction_tv.setText("Toggle 50% transparency");
                break;
            case 3:
                show_clickaction_tv.setText("Hide the Clock");
                break;
            case 4:
                show_clickaction_tv.setText("Launch the Setting");
                break;
            case 5:
                show_clickaction_tv.setText("Exit the Program");
                break;
        }
        builderSingleclickAction.dismiss();
    }

    @Override
    public void onSetValuesClick2(int value) {
        SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
        editor.putInt("posofclick2", value);
        editor.apply();
        switch (value) {
            case 0:
                show_cf_action.setText("Celsius");
                break;
            case 1:
                show_cf_action.setText("Fahrenheit");
                break;
        }
        builderSingleclickAction.dismiss();
    }

    /**
     * Shows the saved temperature unit label; it also leaves that index in get_posofClick.
     */
    public void get_posofClick2() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        get_posofClick = prefs.getInt("posofclick2", 0);
        Log.d("get_posofClick2", String.valueOf(get_posofClick));
        switch (get_posofClick) {
            case 0:
                show_cf_action.setText("Celsius");
                break;
            case 1:
                show_cf_action.setText("Fahrenheit");
                break;
        }
    }

    @Override
    public void onResume() {

        try {
            super.onResume();
            // Ad unit ids and the ad type are copied from FastSave into static fields that LoadAd
            // reads, so they must be set before AdMobConsent runs.
            eu_consent_Helper.admob_banner_ad_unit = FastSave.getInstance().getString(eu_consent_Helper.banner_code, "");
            eu_consent_Helper.admob_interstial_ad_id = FastSave.getInstance().getString(eu_consent_Helper.interstitial_code, "");
            eu_consent_Helper.ad_mob_native_ad_id = FastSave.getInstance().getString(eu_consent_Helper.native_code, "");
            eu_consent_Helper.ad_mob_reward_ad_id = FastSave.getInstance().getString(eu_consent_Helper.reward_code, "");
            eu_consent_Helper.ad_mob_open_ad_id = FastSave.getInstance().getString(eu_consent_Helper.open_code, "");
            eu_consent_Helper.ad_type = FastSave.getInstance().getString(eu_consent_Helper.adtype, "");
            eu_consent_Helper.pub_id = FastSave.getInstance().getString(eu_consent_Helper.pub_id_code, "");
            // onResume already runs on the UI thread, so runOnUiThread runs AdMobConsent at once,
            // not later.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent();   //Admob consent, ad load, etc
                }
            });

            SharedPreferences prefs = getApplicationContext().getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
            // The battery level is reread each time the screen returns, so the preview shows the
            // latest stored value.
            getLevel = prefs.getString("getLevel", "");
            Log.d("getLevel", getLevel);
            battery_txt.setText(getLevel + "%");
            // The preview and both swatches are rebuilt from txt_bgcolor and txt_color, so a color
            // chosen in a picker survives the pause and resume.
            gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{txt_bgcolor, txt_bgcolor});
            layou_txt_time.setBackgroundDrawable(gd);

            // The radius comes from preferences rather than the field, so the slider's last saved
            // value is used.
            txt_round = getSharedPreferences("mypref", MODE_PRIVATE).getInt("textRound", 10);
            gd.setCornerRadius(txt_round);
            gd1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{txt_color, txt_color});
            show_color_tv.setBackgroundDrawable(gd1);
            gd1.setCornerRadius(100);

            gd2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{txt_bgcolor, txt_bgcolor});
            show_bgcolor_tv.setBackgroundDrawable(gd2);
            gd2.setCornerRadius(100);

            // Same refresh steps as onCreate; getHour24switch runs before getSecondSwitch, so the
            // seconds method sets the final time pattern.
            getTimeZone();
            get_set_pos();
            get_posofDate();
            getHour24switch();
            // These two refresh steps run only on API 23 and above; below that, the weather
            // visibility and seconds pattern keep what onCreate set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWeatherswitch();
            }
            // Starts a fresh location and weather request on every resume.
            getLocationData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getSecondSwitch();
            }
            getDateSwitch();
            getMonthSwitch();
            getBatterySwitch();
            get_posofClick();
            get_posofClick2();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Decides whether a banner may be shown: removed ads or no network hides the ad area; an EEA
     * user without saved consent goes through the consent flow; otherwise
     * "GOOGLE_PLAY_STORE_USERS_ONLY" chooses between loading an ad and hiding it.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (eu_consent_Class.isOnline(this)) {

                // For an EEA user with consent set and the store flag true, LoadAd runs; with
                // consent not yet set, neither LoadAd nor Hide_Ad_Layout is called here.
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

                    // Outside the EEA no consent is needed, so only the store flag decides.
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

    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    private static final String NOTIFICATION_CHANNEL_ID = "001";
    private String default_notification_channel_id;

    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;

    AdManagerAdRequest banner_manager_request;
    com.google.android.gms.ads.AdView adView;
    com.google.android.gms.ads.admanager.AdManagerAdView adManagerAdView;


    /**
     * Removes the ad container from the layout with GONE, so it takes no space.
     */
    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Builds an ad request and places a new ad view in the ad container: ad type "1" loads an
     * adaptive banner, "2" a medium-rectangle ad; any other type creates nothing and leaves the
     * container as it is.
     */
    private void LoadAd() {
        try {

            //Ad Request Bundle
            Bundle extras = new Bundle();
            // "npa" set to "1" is the AdMob network extra for non-personalized ads; the bundle is
            // attached only when "SHOW_NON_PERSONALIZE_ADS" is true.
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
                    banner_adRequest = new AdRequest.Builder()
                            .build();
                } else if (eu_consent_Helper.ad_type.equals("2")) {
                    banner_manager_request = new AdManagerAdRequest.Builder()
                            .build();
                }
            }


            if (eu_consent_Helper.ad_type.equals("1")) {
                // Destroys the previous banner before replacing it, since LoadAd runs on every
                // resume.
                if (adView != null) adView.destroy();
                adView = new com.google.android.gms.ads.AdView(this);
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
                // loadAd returns at once and the ad arrives asynchronously, so the view can be
                // added to the layout before it is filled.
                adView.loadAd(banner_adRequest);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout = findViewById(R.id.ad_layout);
                // Clearing the container first keeps exactly one ad view in it after repeated
                // resumes.
                rel_ad_layout.removeAllViews();
                rel_ad_layout.addView(adView, params);
            } else if (eu_consent_Helper.ad_type.equals("2")) {
                if (adManagerAdView != null) adManagerAdView.destroy();
                adManagerAdView = new AdManagerAdView(this);
                adManagerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                // Type "2" uses the rectangle unit id, not the banner id that type "1" uses.
                adManagerAdView.setAdUnitId(eu_consent_Helper.admob_rectangle_ad_unit);
                adManagerAdView.loadAd(banner_manager_request);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.removeAllViews();
                rel_ad_layout.addView(adManagerAdView, params);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes an anchored adaptive banner size that spans the full screen width in the current
     * orientation.
     */
    private AdSize getAdSize() {
        // Screen width in dp is used as the adaptive banner width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp and drops the fraction: 1080 px at density 2.75 gives 392.7, so
        // 392 dp.
        int adWidth = (int) (widthPixels / density);

        // The ad library picks the banner height for this width and the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
