/*
 * Lets the user style a weather readout and previews each change live: text size, padding, corner
 * radius, text color, background color and font, each saved at once under the "mypref_weather"
 * preferences. onCreate reads the saved values and applies them to the preview. It then wires
 * three seek bars, two color pickers and a font list dialog; onSetValues saves and applies a font
 * position and closes that dialog. When a location permission is held, it also turns the last
 * known location into a city name on a worker thread and fetches current weather for that city,
 * writing the maximum temperature into the preview text. onResume re-reads size, margin and both
 * colors so the preview follows the stored values.
 */
package com.velvetix.floatingclock.ts;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.icu.text.NumberFormat;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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

import com.velvetix.floatingclock.ts.Adapter.DialogListAdapter;
import com.velvetix.floatingclock.ts.Interface.DatatransferInterface;
import com.velvetix.floatingclock.ts.Services.Floating_Weather_Service;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements DatatransferInterface so it can be handed to DialogListAdapter as a listener; of the
 * four interface methods, only onSetValues does any work here.
 */
public class Weather_Display_Setting_Activity extends AppCompatActivity implements DatatransferInterface {
    /**
     * Of these buttons only start is looked up in onCreate; lap, pause and reset stay null.
     */
    Button start, lap, pause, reset;
    RelativeLayout layou_txt_weather;
    TextView weather_txt, show_color_weather_tv, show_bgcolor_weather_tv;
    TextClock show_weather_fontsyle_tv;
    ImageButton backbtn;
    /**
     * Each holds the maximum of one seek bar as read back after setMax: 100 for size, 100 for
     * margin and 200 for round.
     */
    int maxSize, maxMargin, maxRound;
    /**
     * Stored size and margin, read in onCreate and onResume; they seed the starting progress of
     * the size and margin bars.
     */
    int txt_size, txt_margin;
    /**
     * Last progress reported by each bar's onProgressChanged, compared against that bar's floor on
     * release; each starts at 0 until the bar first reports a change.
     */
    int p_sk_size = 0, p_sk_margin = 0, p_sk_round = 0;
    SeekBar sk_Timetxt_size, sk_Texttxt_margin, sk_Texttxt_round;
    Handler handler;
    /**
     * Last color confirmed with "ok" in the text color picker; mDefaultbgColor below does the same
     * for the background picker.
     */
    int mDefaultColor;
    int mDefaultbgColor;
    /**
     * gd backs the preview container, and the round seek bar sets its corner radius; gd1 and gd2
     * are the round swatches behind the text color and background color controls.
     */
    GradientDrawable gd1, gd2, gd;
    /**
     * txt_round is the stored corner radius in pixels, default 10, read in onCreate and again
     * after a background color pick.
     */
    int txt_color, txt_bgcolor, txt_round;
    /**
     * Font dialog kept in a field so that onSetValues can dismiss it after a font is picked.
     */
    AlertDialog builderSingle;
    /**
     * Locality from the geocoder, set on the worker thread just before weatherDetail is called.
     */
    String city;

    private FusedLocationProviderClient fusedLocationClient;

    /**
     * face holds the typeface loaded most recently; get_pos holds the stored font position,
     * default 13.
     */
    Typeface face;
    int get_pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_display_setting);

        layou_txt_weather = findViewById(R.id.layou_txt_weather);
        weather_txt = findViewById(R.id.weather_txt);

        start = findViewById(R.id.start);
        sk_Timetxt_size = findViewById(R.id.sk_Timetxt_size);
        sk_Texttxt_margin = findViewById(R.id.sk_Texttxt_margin);
        sk_Texttxt_round = findViewById(R.id.sk_Texttxt_round);
        show_color_weather_tv = findViewById(R.id.show_color_weather_tv);
        show_bgcolor_weather_tv = findViewById(R.id.show_bgcolor_weather_tv);
        show_weather_fontsyle_tv = findViewById(R.id.show_weather_fontsyle_tv);

        backbtn = findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        handler = new Handler();
        // Every reader and writer in this activity uses this one private file and the same keys,
        // so a key renamed in one place splits that setting in two.
        SharedPreferences sharedPreferences = getSharedPreferences("mypref_weather", MODE_PRIVATE);


        //Text_size
        txt_size = sharedPreferences.getInt("textSize_weather", 70);
        // setTextSize(float) takes scaled pixels, so the default 70 gives 70 sp text.
        weather_txt.setTextSize(txt_size);
        //TextMargin
        txt_margin = sharedPreferences.getInt("textMargin_weather", 60);
        // The margin becomes equal padding in pixels on all four sides of the preview container,
        // e.g. the default 60 gives 60 px on each side.
        layou_txt_weather.setPadding(txt_margin, txt_margin, txt_margin, txt_margin);
        //text_color
        txt_color = sharedPreferences.getInt("textColor_weather", 0xFF212121);
        weather_txt.setTextColor(txt_color);
        // The background color is only read here; it is applied through gd below instead of being
        // set directly, so the container can have rounded corners.
        txt_bgcolor = sharedPreferences.getInt("textbgColor_weather", 0xFF64FFDA);

        // Sends a stop request for Floating_Weather_Service when this screen opens; nothing in
        // this activity starts it again.
        stopService(new Intent(Weather_Display_Setting_Activity.this, Floating_Weather_Service.class));

        // A two-stop gradient of a single color draws as a flat fill; GradientDrawable is used
        // because it supports a corner radius.
        gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{txt_bgcolor, txt_bgcolor});
        layou_txt_weather.setBackgroundDrawable(gd);
        // The radius is applied to gd, so it is read only after gd has been created.
        txt_round = sharedPreferences.getInt("textRound_weather", 10);
        gd.setCornerRadius(txt_round);


        gd2 = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{txt_bgcolor, txt_bgcolor});
        show_bgcolor_weather_tv.setBackgroundDrawable(gd2);
        // A fixed radius of 100 px makes the swatch round; it does not follow the round seek bar.
        gd2.setCornerRadius(100);


        gd1 = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{txt_color, txt_color});
        show_color_weather_tv.setBackgroundDrawable(gd1);
        gd1.setCornerRadius(100);

        // The bars are set up only after the stored values are read, because each takes txt_size,
        // txt_margin or txt_round as its starting progress, and Timer_text_round needs gd to
        // exist.
        Timer_text_size();
        Timer_text_margin();
        Timer_text_round();
        btn_txt_color();
        btn_txt_bgcolor();
        btn_txt_font();

        // Applies the saved font to both the preview text and the font button.
        get_set_pos();

        // Started last; its results arrive later through callbacks.
        getLocationData();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and each time the screen returns. It re-reads size, margin and both
        // colors, and leaves the preview background gd, its radius, the font and the seek bar
        // positions as they are.
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("mypref_weather", MODE_PRIVATE);
        //Text_size
        txt_size = sharedPreferences.getInt("textSize_weather", 70);
        weather_txt.setTextSize(txt_size);
        //TextMargin
        txt_margin = sharedPreferences.getInt("textMargin_weather", 60);
        layou_txt_weather.setPadding(txt_margin, txt_margin, txt_margin, txt_margin);
        //text_color
        txt_color = sharedPreferences.getInt("textColor_weather", 0xFF212121);
        weather_txt.setTextColor(txt_color);
        // The background color is shown only on its swatch here; the preview container keeps its
        // current gd.
        txt_bgcolor = sharedPreferences.getInt("textbgColor_weather", 0xFF64FFDA);

        gd2 = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{txt_bgcolor, txt_bgcolor});
        show_bgcolor_weather_tv.setBackgroundDrawable(gd2);
        gd2.setCornerRadius(100);

        gd1 = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{txt_color, txt_color});
        show_color_weather_tv.setBackgroundDrawable(gd1);
        gd1.setCornerRadius(100);

    }

    public void Timer_text_size() {
        try {
            // The range is 0–100 and keys step by 1; a stored size above 100 leaves the thumb at
            // the end, since setProgress clamps to the range.
            sk_Timetxt_size.setMax(100);
            sk_Timetxt_size.setProgress(txt_size);
            sk_Timetxt_size.setKeyProgressIncrement(1);
            maxSize = sk_Timetxt_size.getMax();

            // Each change resizes the preview and saves the value, including the change made by
            // setProgress in onStopTrackingTouch, so the snapped-up floor is saved too.
            sk_Timetxt_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    p_sk_size = progress;
                    weather_txt.setTextSize(p_sk_size);
                    SharedPreferences pref = getSharedPreferences(
                            "mypref_weather", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("textSize_weather", p_sk_size);
                    // apply writes in the background, so saving on every drag step does not wait
                    // on the disk.
                    editor.apply();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The floor of 20 applies only on release. For example, dragging to 12 and
                    // letting go sets progress to 20, which calls onProgressChanged again and
                    // saves 20; values from 0 to 19 are shown only while dragging.
                    if (p_sk_size < 20) {
                        p_sk_size = 20;
                        sk_Timetxt_size.setProgress(p_sk_size);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public void Timer_text_margin() {
        try {
            // Same 0–100 range and floor of 20 on release as the size bar, but the value goes to
            // the container's padding.
            sk_Texttxt_margin.setMax(100);
            sk_Texttxt_margin.setProgress(txt_margin);
            sk_Texttxt_margin.setKeyProgressIncrement(1);
            maxMargin = sk_Texttxt_margin.getMax();

            sk_Texttxt_margin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    p_sk_margin = progress;
                    // Padding changes the space between the text and the edge of the colored
                    // background, not the space outside it.
                    layou_txt_weather.setPadding(p_sk_margin, p_sk_margin, p_sk_margin, p_sk_margin);
                    SharedPreferences pref = getSharedPreferences(
                            "mypref_weather", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("textMargin_weather", p_sk_margin);
                    editor.apply();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (p_sk_margin < 20) {
                        p_sk_margin = 20;
                        sk_Texttxt_margin.setProgress(p_sk_margin);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public void Timer_text_round() {
        try {
            // The radius bar runs from 0 to 200, with a floor of 2 applied on release.
            sk_Texttxt_round.setMax(200);
            sk_Texttxt_round.setProgress(txt_round);
            sk_Texttxt_round.setKeyProgressIncrement(1);
            maxRound = sk_Texttxt_round.getMax();

            sk_Texttxt_round.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    p_sk_round = progress;
                    // Reads the field gd on each change, so after a background pick replaces gd,
                    // the bar acts on the new drawable. This listener does not update txt_round.
                    gd.setCornerRadius(p_sk_round);
                    SharedPreferences pref = getSharedPreferences(
                            "mypref_weather", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("textRound_weather", p_sk_round);
                    editor.apply();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // For example, releasing at 0 snaps the bar to 2, and the onProgressChanged
                    // that follows saves 2.
                    if (p_sk_round < 2) {
                        p_sk_round = 2;
                        sk_Texttxt_round.setProgress(p_sk_round);
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    public void btn_txt_color() {
        show_color_weather_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on red, not on the stored color. onColorSelected only
                // toasts the hex value while the wheel moves; nothing is applied until "ok", and
                // "cancel" does nothing.
                ColorPickerDialogBuilder
                        .with(Weather_Display_Setting_Activity.this)
                        .setTitle("Choose color")
                        .initialColor(Color.RED)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                // toHexString shows the full ARGB value, e.g. opaque black
                                // 0xFF000000 gives "ff000000".
                                Toast.makeText(Weather_Display_Setting_Activity.this, "" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors) {
                                Toast.makeText(Weather_Display_Setting_Activity.this, "" + Integer.toHexString(lastSelectedColor), Toast.LENGTH_SHORT).show();
                                // On "ok", the color fills a new swatch drawable, colors the
                                // preview text and is saved as textColor_weather.
                                mDefaultColor = lastSelectedColor;
                                gd1 = new GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM, new int[]{mDefaultColor, mDefaultColor});
                                show_color_weather_tv.setBackgroundDrawable(gd1);
                                gd1.setCornerRadius(100);

                                weather_txt.setTextColor(mDefaultColor);

                                SharedPreferences pref = getSharedPreferences(
                                        "mypref_weather", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putInt("textColor_weather", mDefaultColor);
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

    public void btn_txt_bgcolor() {
        show_bgcolor_weather_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialogBuilder
                        .with(Weather_Display_Setting_Activity.this)
                        .setTitle("Choose color")
                        .initialColor(Color.RED)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                Toast.makeText(Weather_Display_Setting_Activity.this, "" + Integer.toHexString(selectedColor), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors) {
                                Toast.makeText(Weather_Display_Setting_Activity.this, "" + Integer.toHexString(lastSelectedColor), Toast.LENGTH_SHORT).show();
                                // On "ok", new swatch and preview drawables are built in the
                                // chosen color; the new gd starts with square corners, so the
                                // stored radius is applied to it again.
                                mDefaultbgColor = lastSelectedColor;

                                gd.setCornerRadius(txt_round);
                                gd2 = new GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM, new int[]{mDefaultbgColor, mDefaultbgColor});
                                show_bgcolor_weather_tv.setBackgroundDrawable(gd2);
                                gd2.setCornerRadius(100);

                                // gd is replaced instead of recolored, so Timer_text_round's
                                // listener, which reads the field, switches to this drawable from
                                // now on.
                                gd = new GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM, new int[]{mDefaultbgColor, mDefaultbgColor});
                                layou_txt_weather.setBackgroundDrawable(gd);
                                SharedPreferences pref1 = getSharedPreferences(
                                        "mypref_weather", MODE_PRIVATE);
                                // Re-read from preferences because the round bar saves there
                                // without updating txt_round. For example, after sliding to 40,
                                // txt_round may still hold the onCreate value while the file holds
                                // 40.
                                txt_round = pref1.getInt("textRound_weather", 10);
                                gd.setCornerRadius(txt_round);

                                SharedPreferences pref = getSharedPreferences(
                                        "mypref_weather", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                // Saving here lets onCreate rebuild gd in this color next time.
                                editor.putInt("textbgColor_weather", mDefaultbgColor);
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

    public void btn_txt_font() {
        show_weather_fontsyle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontDialogBox();
            }
        });
    }

    public void fontDialogBox() {
        // create() builds the dialog without showing it; keeping it in the field lets onSetValues
        // close it later.
        builderSingle = new AlertDialog.Builder(Weather_Display_Setting_Activity.this).create();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_list_data, null);

        builderSingle.setView(view);
        // Shown before the lookup below because an AlertDialog installs its content view only when
        // it is created, which show triggers; findViewById before that would return null.
        builderSingle.show();

        ArrayList<String> datalist = new ArrayList<>();

        // Twenty rows, one for each font position 0–19 that the switches in get_set_pos and
        // onSetValues handle; every row carries the same "00:00" text.
        for (int i = 0; i < 20; i++) {
            datalist.add("00:00");
        }

        RecyclerView recyclerView = builderSingle.findViewById(R.id.dialog_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The activity passes itself, as a DatatransferInterface, as the adapter's third argument.
        recyclerView.setAdapter(new DialogListAdapter(Weather_Display_Setting_Activity.this, datalist, this));
    }


    public void get_set_pos() {
        SharedPreferences sharedpreferences = getSharedPreferences(
                "mypref_weather", MODE_PRIVATE);
        // With no font saved, the default position 13 loads font/n.ttf.
        get_pos = sharedpreferences.getInt("textTypefacepos_weather", 13);

        // A position outside 0–19 matches no case and leaves the typefaces from the layout in
        // place. Each case loads its file from assets on every call, and the extensions differ in
        // case, so each path has to match its asset exactly.
        switch (get_pos) {
            case 0:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/a.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 1:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/b.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 2:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/c.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 3:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/d.ttf");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 4:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/e.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 5:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 6:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/g.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 7:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/h.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 8:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/i.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 9:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/j.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 10:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/k.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 11:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/l.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 12:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/m.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 13:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/n.ttf");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 14:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/o.ttf");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 15:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/p.ttf");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 16:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/q.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 17:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/r.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 18:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/s.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 19:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/t.ttf");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
        }
    }

    @Override

    public void onSetValues(int pos) {
        // The position is saved first and then mapped exactly as in get_set_pos, so the preview
        // and the next onCreate show the same font; a change to one switch needs the same change
        // in the other.
        SharedPreferences sharedpreferences = getSharedPreferences("mypref_weather",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("textTypefacepos_weather", pos);
        editor.apply();

        switch (pos) {
            case 0:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/a.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 1:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/b.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 2:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/c.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 3:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/d.ttf");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 4:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/e.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 5:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 6:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/g.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 7:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/h.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 8:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/i.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 9:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/j.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 10:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/k.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 11:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/l.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 12:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/m.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 13:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/n.ttf");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 14:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/o.ttf");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 15:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/p.ttf");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 16:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/q.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 17:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/r.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 18:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/s.TTF");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
            case 19:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/t.ttf");
                weather_txt.setTypeface(face);
                show_weather_fontsyle_tv.setTypeface(face);
                break;
        }

        // Closes the dialog that fontDialogBox stored in builderSingle.
        builderSingle.dismiss();

    }

    /**
     * This screen needs no action for the other three interface callbacks.
     */
    @Override
    public void onSetValuesClick(int pos) {

    }

    @Override
    public void onSetValuesClick2(int pos) {

    }

    @Override
    public void onSetValues1(int pos) {

    }


    private void getLocationData() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());

        // Either fine or coarse location is enough. With neither granted, the method returns
        // without asking for permission, and weather_txt is not filled in.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLastLocation returns a cached fix and can complete with null. A success listener
        // added to a task that has already finished fires at once; a failed task or a null
        // location ends the lookup with no message.
        fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                task.addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // The Geocoder uses the device's default locale for the names it returns.
                        Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
                        if (location != null) {
                            // The lookup blocks on the network, so it runs on its own thread, and
                            // the toast goes back to the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    List<Address> addresses = null;
                                    try {
                                        // Asks for at most one address. An empty list makes get(0)
                                        // throw, and that, like an I/O failure, ends in the catch
                                        // below with a toast of the message.
                                        addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                        city = addresses.get(0).getLocality();
                                        // Called on this worker thread with the locality, which
                                        // can be null when the address has none.
                                        weatherDetail(city);
                                    } catch (Exception e) {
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

    public void weatherDetail(String city) {
        // The API key comes from a string resource. Metric units give temperatures in Celsius,
        // which matches the ℃ suffix below.
        OpenWeatherMapHelper helper = new OpenWeatherMapHelper(getString(R.string.OPEN_WEATHER_MAP_API_KEY));
        helper.setUnits("metric");
        helper.setLanguage("en");

        helper.getCurrentWeatherByCityName(city, new CurrentWeatherCallback() {
            @Override
            public void onSuccess(CurrentWeather currentWeather) {
                double lat = currentWeather.getCoord().getLat();
                double lon = currentWeather.getCoord().getLon();
                String weatherDescription = currentWeather.getWeather().get(0).getDescription();
                double temperature = currentWeather.getMain().getTempMax();
                double windSpeed = currentWeather.getWind().getSpeed();
                String cityName = currentWeather.getName();
                String countryName = currentWeather.getSys().getCountry();

                // Shows the raw maximum temperature, e.g. 21.3 becomes "21.3 ℃"; the rounded
                // strings below are only computed, not shown.
                weather_txt.setText(currentWeather.getMain().getTempMax() + " ℃");
                Log.v("weateherDetail", "Coordinates: " + lat + ", " + lon + "\n"
                        + "Weather Description: " + weatherDescription + "\n"
                        + "Temperature: " + temperature + "\n"
                        + "Wind Speed: " + windSpeed + "\n"
                        + "City, Country: " + cityName + ", " + countryName + "\n"
                        + "pressur: " + currentWeather.getMain().getHumidity() + "\n"
                        + "could" + currentWeather.getWeather().get(0).getIcon());
                String icon = currentWeather.getWeather().get(0).getIcon();
                // Math.ceil rounds up before the default-locale NumberFormat formats the value,
                // e.g. 21.3 gives "22" and 20.0 gives "20".
                String p = NumberFormat.getInstance().format(Math.ceil(currentWeather.getMain().getTemp()));
                String p1 = NumberFormat.getInstance().format(Math.ceil(currentWeather.getMain().getTempMax()));
                String p2 = NumberFormat.getInstance().format(Math.ceil(currentWeather.getMain().getTempMin()));

                Calendar cal = Calendar.getInstance();

                // The response's timezone is the offset from UTC in seconds, not a zone ID.
                TimeZone timeZone = TimeZone.getTimeZone(java.util.TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) currentWeather.getTimezone())).getID());
                // Example for timeZone above: an offset of 19800 becomes ZoneOffset "+05:30",
                // which java.util.TimeZone turns into ID "GMT+05:30", while an offset of 0 gives
                // "Z" and then "UTC". That ID is looked up again with ICU so sdf can use it.
                Log.d("Time zone: ", timeZone.getDisplayName());
                // HH is the 24-hour clock, and with the zone set below, sunrise and sunset print
                // in the city's local time rather than the device's.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

                sdf.setTimeZone(timeZone);
                // Sunrise and sunset arrive in seconds since the epoch, while Date takes
                // milliseconds. The long literal keeps the product in long arithmetic, e.g.
                // 1,700,000,000 s becomes 1,700,000,000,000 ms, which would not fit in an int.
                String sunrise = sdf.format(new Date(currentWeather.getSys().getSunrise() * 1000L));
                String sunset = sdf.format(new Date(currentWeather.getSys().getSunset() * 1000L));
                Log.d("Time: ", "" + sunrise);

            }

            @Override
            public void onFailure(Throwable throwable) {
                // The failure message is logged and shown as a toast; weather_txt keeps the text
                // it had before.
                Log.v("weateherDetail", "" + throwable.getMessage());
                Toast.makeText(getApplicationContext(), "" + throwable.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

}
