/*
 * Shows a live preview of the floating clock (time, date, battery level and weather) styled from
 * the "mypref" preferences, and lets the user switch the 24-hour, seconds, date, battery, weather
 * and reboot options, each saved to "mypref" as soon as it changes. onCreate and onResume both
 * re-read colour, text size, padding, corner radius, time zone, font and date format. In onCreate
 * each option's get method restores its switch before the matching set method attaches the
 * listener, so restoring state fires no save handler. The weather text comes from the last known
 * location, turned into a city name on a worker thread and sent to OpenWeatherMap. onResume also
 * reloads ad settings into eu_consent_Helper and either loads a banner into ad_layout or hides it.
 */
package com.velvetix.floatingclock.ts;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.appizona.yehiahd.fastsave.FastSave;
import com.velvetix.floatingclock.ts.Services.Floating_Clock_Service;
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

import java.util.List;
import java.util.Locale;

/**
 * The activity keeps every view and every value it reads from preferences in fields, so that
 * onResume and the switch listeners can restyle the same preview views that onCreate found.
 */
public class Clock_Layout_Setting_Activity extends AppCompatActivity {

    /**
     * Holds the most recent font loaded by get_set_pos; it stays null when the stored font index
     * matches no case.
     */
    Typeface face;
    ImageButton backbtn, donebtn;
    GradientDrawable gd;
    TextClock time_txt, sectime_txt, date_txt;
    TextView battery_txt, weathet_txt;
    RelativeLayout layou_txt_time;
    /**
     * txt_size is applied in scaled pixels by setTextSize(float), while txt_margin and txt_round
     * are raw pixels for padding and corner radius. get_pos and get_posofDate hold the last font
     * and date-format indexes that were read.
     */
    int txt_color, txt_size, txt_bgcolor, txt_margin, txt_round, get_pos, get_posofDate;
    /**
     * Copies of the stored switch flags taken by the get methods; the listeners read the switches'
     * live isChecked() state rather than these fields.
     */
    boolean hour24switchOnOff, secondswitchOnOff, dateswitchOnOff, batteryswitchOnOff, weatherOnOF, rebootswitchOnOff;
    /**
     * The switches are looked up only after the style steps in onCreate, so no method called
     * before that point may touch them.
     */
    Switch hour24switch, displaySecondswitch, displayBatteryswitch, displayDateswitch, displayMonthswitch, rebootswitch, displayWeatherswitch;
    /**
     * getLevel is the battery level stored as text in "MY_PREFS_NAME"; city is written from the
     * geocoding worker thread.
     */
    String getLevel, city;
    /**
     * Replaced by a new client on every getLocationData call.
     */
    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Looked up again in Hide_Ad_Layout and LoadAd before each use, because neither onCreate nor
     * the consent check assigns it first.
     */
    RelativeLayout rel_ad_layout;
    /**
     * Only one of the two requests is built per LoadAd call, chosen by eu_consent_Helper.ad_type,
     * and the other keeps whatever it held before.
     */
    AdRequest banner_adRequest;
    AdManagerAdRequest banner_manager_request;
    /**
     * Kept so that the next LoadAd call can destroy the old view before it adds a new one.
     */
    AdView adView;
    AdManagerAdView adManagerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_layout_setting);
        // The battery level comes from a different preferences file ("MY_PREFS_NAME") than every
        // other setting here, which all live in "mypref".
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        // The default is an empty string, so when no level has been stored the battery text shows
        // just "%".
        getLevel = sharedPreferences.getString("getLevel", "");
        Log.d("getLevel", getLevel);
        battery_txt = findViewById(R.id.battery_txt);
        time_txt = findViewById(R.id.time_txt);
        date_txt = findViewById(R.id.date_txt);
        weathet_txt = findViewById(R.id.weathet_txt);
        layou_txt_time = findViewById(R.id.layou_txt_time);
        time_txt.setBackgroundColor(Color.TRANSPARENT);

        backbtn = findViewById(R.id.backbtn);
        donebtn = findViewById(R.id.donebtn);
        SharedPreferences sharedPref = getSharedPreferences("mypref", MODE_PRIVATE);
        // The default 0xff212121 is an opaque ARGB colour; it is used when "textColor" has never
        // been saved.
        txt_color = sharedPref.getInt("textColor", 0xff212121);

        //set time, battery, weather and date text color
        time_txt.setTextColor(txt_color);
        battery_txt.setTextColor(txt_color);
        weathet_txt.setTextColor(txt_color);
        battery_txt.setText(getLevel + "%");
        date_txt.setTextColor(txt_color);
        SharedPreferences sharedPrefsize = getSharedPreferences("mypref", MODE_PRIVATE);
        txt_size = sharedPrefsize.getInt("textSize", 15);
        // Only the time and date get the stored size; the battery and weather texts keep the size
        // from the layout.
        time_txt.setTextSize(txt_size);
        date_txt.setTextSize(txt_size);

        //set text background color
        SharedPreferences sharedPrefbgcolor = getSharedPreferences("mypref", MODE_PRIVATE);
        // This colour is not set on any view directly; it becomes both stops of the rounded
        // background drawable built below.
        txt_bgcolor = sharedPrefbgcolor.getInt("textbgColor", 0xff64ffda);

        //set text margin
        SharedPreferences sharedPrefmargin = getSharedPreferences("mypref", MODE_PRIVATE);
        txt_margin = sharedPrefmargin.getInt("textMargin", 50);
        // The same value pads all four sides, so the default of 50 puts 50 px between the texts
        // and the edge of the rounded box.
        layou_txt_time.setPadding(txt_margin, txt_margin, txt_margin, txt_margin);

        //set background color  round
        gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{txt_bgcolor, txt_bgcolor});
        SharedPreferences sharedPrefround = getSharedPreferences("mypref", MODE_PRIVATE);
        txt_round = sharedPrefround.getInt("textRound", 10);
        Log.d("", "" + txt_round);
        // The radius is in pixels; the default of 10 rounds each corner with a 10 px arc, and 0
        // gives square corners.
        gd.setCornerRadius(txt_round);
        // The drawable goes on the container rather than on time_txt, which was made transparent
        // above so the rounded box shows through behind it.
        layou_txt_time.setBackgroundDrawable(gd);
        //set timeZone
        getTimeZone();

        // set font
        get_set_pos();

        // set date formate
        get_posofDate();
        //set weather
        getLocationData();
        hour24switch = findViewById(R.id.hour24switch);
        displaySecondswitch = findViewById(R.id.displaySecondswitch);
        displayDateswitch = findViewById(R.id.displayDateswitch);
        displayMonthswitch = findViewById(R.id.displayMonthswitch);
        displayBatteryswitch = findViewById(R.id.displayBatteryswitch);
        rebootswitch = findViewById(R.id.rebootswitch);
        displayWeatherswitch = findViewById(R.id.displayWeatherswitch);

        // 24hour display
        getHour24switch();
        // Order matters here: getHour24switch reads displaySecondswitch.isChecked() before
        // getSecondSwitch has restored it, and getSecondSwitch then rewrites the time format using
        // the now-restored hour24switch, so after both calls the preview matches both stored
        // flags.
        setHour24switch();
        //second
        getSecondSwitch();
        setSecondSwitch();
        //date
        getDateSwitch();
        // getDateSwitch restores visibility and reapplies the date format; setDateSwitch then does
        // the same whenever the user flips it.
        setDateSwitch();
        //weather
        getWeatherswitch();
        setWeatherswitch();
        //battery
        getBatterySwitch();
        setBatterySwitch();
        //reboot
        getBootOption();
        // The reboot option has no effect on the preview; this class only shows the stored flag
        // and saves changes to it.
        setBootOption();

        // Leaving the screen applies the current service choice: the stored "serviseED" flag
        // (default false) decides whether Floating_Clock_Service is started or stopped.
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed does not end this handler, so the service start or stop below
                // still runs after the back action has been requested.
                onBackPressed();
                if (getSharedPreferences("mypref", MODE_PRIVATE).getBoolean("serviseED", false)) {
                    startService(new Intent(Clock_Layout_Setting_Activity.this, Floating_Clock_Service.class));
                } else {
                    stopService(new Intent(Clock_Layout_Setting_Activity.this, Floating_Clock_Service.class));
                }
            }
        });

        // Does the same service start or stop as the back button but keeps the user on this
        // screen.
        donebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSharedPreferences("mypref", MODE_PRIVATE).getBoolean("serviseED", false)) {
                    startService(new Intent(Clock_Layout_Setting_Activity.this, Floating_Clock_Service.class));
                } else {
                    stopService(new Intent(Clock_Layout_Setting_Activity.this, Floating_Clock_Service.class));
                }
            }
        });
    }

    // set Time Zone
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void getTimeZone() {
        // Stays empty and unused below API 24, where the time zone is left unchanged.
        String def = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // android.icu.util.TimeZone exists only from API 24, which is why the lookup sits
            // inside the version check even though the method is annotated.
            def = TimeZone.getDefault().getID();
            SharedPreferences sharedPreferences = getSharedPreferences("mypref", MODE_PRIVATE);
            // A stored "timeZone" ID overrides the device's default zone; with nothing stored, the
            // preview follows the device zone.
            String timeZone = sharedPreferences.getString("timeZone", def);
            // Only the time text gets the zone; date_txt keeps the device zone, so near midnight
            // the two can show different days.
            time_txt.setTimeZone(timeZone);
        }
    }

    //Set fonts
    public void get_set_pos() {
        SharedPreferences sharedPrefpos = getSharedPreferences("mypref", MODE_PRIVATE);
        // The default of 20 selects the "defult" font, so a user who never picked a font still
        // gets an asset font and not the system one.
        get_pos = sharedPrefpos.getInt("textTypefacepos", 20);
        // Indexes 0 to 19 map in order to the asset files a to t under "font/", and 20 to the
        // default file; any other value leaves the current typefaces untouched. Each case sets the
        // same four views, so adding a font means adding a case with the same four calls.
        switch (get_pos) {
            case 0:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/a.TTF");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 1:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/b.TTF");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 2:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/c.TTF");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 3:
                // File names differ in extension case (.ttf versus .TTF), and asset lookup is
                // case-sensitive, so each name must match the file exactly.
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/d.ttf");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 4:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/e.TTF");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 5:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f.TTF");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 6:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/g.TTF");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 7:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/h.TTF");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 8:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/i.TTF");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 9:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/j.TTF");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 10:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/k.TTF");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 11:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/l.TTF");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 12:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/m.TTF");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 13:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/n.ttf");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 14:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/o.ttf");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 15:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/p.ttf");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 16:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/q.TTF");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 17:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/r.TTF");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 18:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/s.TTF");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 19:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/t.ttf");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
            case 20:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/defult.TTF");
                this.time_txt.setTypeface(face);
                this.battery_txt.setTypeface(face);
                this.date_txt.setTypeface(face);
                this.weathet_txt.setTypeface(face);
                break;
        }
    }

    // reboot option
    public void getBootOption() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        // A missing "reboot" key reads as off.
        rebootswitchOnOff = prefs.getBoolean("reboot", false);
        // This runs before setBootOption attaches the listener, so restoring the stored value does
        // not rewrite it.
        rebootswitch.setChecked(rebootswitchOnOff);
    }

    public void setBootOption() {
        rebootswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both branches write the new state under "reboot"; apply() saves asynchronously,
                // so the call does not wait for the disk write.
                if (b == true) {
                    SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                    editor.putBoolean("reboot", b);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                    editor.putBoolean("reboot", b);
                    editor.apply();
                }
            }
        });
    }

    // set Date
    public void get_posofDate() {
        SharedPreferences sharedPrefposofdate = getSharedPreferences("mypref", MODE_PRIVATE);
        // The default index 1 gives the day-first "dd/MM/yyyy" pattern.
        get_posofDate = sharedPrefposofdate.getInt("textDatepos", 1);

        // TextClock uses format24Hour or format12Hour depending on the system 24-hour setting, and
        // falls back to the other when the chosen one is null. On API 30 and above the code clears
        // format12Hour and sets the 24-hour pattern, so the same date pattern shows in either
        // system mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            switch (get_posofDate) {
                // For example, index 0 gives a month-first numeric date with zero padding, while
                // index 2 gives the full month name, an unpadded day, a comma and the year.
                case 0:
                    this.date_txt.setFormat12Hour(null);
                    this.date_txt.setFormat24Hour("MM/dd/yyyy");
                    break;
                case 1:
                    this.date_txt.setFormat12Hour(null);
                    this.date_txt.setFormat24Hour("dd/MM/yyyy");
                    break;
                case 2:
                    this.date_txt.setFormat12Hour(null);
                    this.date_txt.setFormat24Hour("MMMM d,yyyy");
                    break;
                case 3:
                    this.date_txt.setFormat12Hour(null);
                    this.date_txt.setFormat24Hour("d MMMM,yyyy");
                    break;
                case 4:
                    this.date_txt.setFormat12Hour(null);
                    // EEE adds the abbreviated weekday name; indexes 4 and 5 differ only in where
                    // the weekday sits and in the order of day and month.
                    this.date_txt.setFormat24Hour("M.d EEE yyyy");
                    break;
                case 5:
                    this.date_txt.setFormat12Hour(null);
                    this.date_txt.setFormat24Hour("EEE d.M,yyyy");
                    break;
            }
        } else {
            // Below API 30 only format12Hour is set, and the fallback rule makes it serve in
            // 24-hour system mode as long as format24Hour is still null. An index outside 0 to 5
            // keeps whatever format date_txt already had.
            switch (get_posofDate) {
                case 0:
                    this.date_txt.setFormat12Hour("MM/dd/yyyy");
                    break;
                case 1:
                    this.date_txt.setFormat12Hour("dd/MM/yyyy");
                    break;
                case 2:
                    this.date_txt.setFormat12Hour("MMMM d,yyyy");
                    break;
                case 3:
                    this.date_txt.setFormat12Hour("d MMMM,yyyy");
                    break;
                case 4:
                    this.date_txt.setFormat12Hour("M.d EEE yyyy");
                    break;
                case 5:
                    this.date_txt.setFormat12Hour("EEE d.M,yyyy");
                    break;
            }
        }
    }

    // 24hour Option
    public void setHour24switch() {
        // The listener rebuilds the time pattern from the new 24-hour state plus the live state of
        // the seconds switch, so toggling either switch keeps the other's choice.
        hour24switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // With the 24-hour option on, "kk" gives a two-digit 24-hour clock hour; at 3 pm
                // "kk:mm" shows "15:00", while the 12-hour pattern "hh:mm aa" would show "03:00
                // PM".
                if (b == true) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        if (displaySecondswitch.isChecked() == true) {

                            // Clearing format12Hour first makes the 24-hour pattern the one used
                            // whether or not the system is in 24-hour mode.
                            time_txt.setFormat12Hour(null);
                            time_txt.setFormat24Hour("kk:mm:ss");

                        } else {

                            time_txt.setFormat12Hour(null);
                            time_txt.setFormat24Hour("kk:mm");

                        }
                    } else {

                        if (displaySecondswitch.isChecked() == true) {

                            // On older releases the chosen pattern goes into format12Hour; setting
                            // it to null first does not change the result, because the next call
                            // replaces it at once.
                            time_txt.setFormat12Hour(null);
                            time_txt.setFormat12Hour("kk:mm:ss");

                        } else {

                            time_txt.setFormat12Hour(null);
                            time_txt.setFormat12Hour("kk:mm");

                        }
                    }

                    Toast.makeText(Clock_Layout_Setting_Activity.this, "ON",
                            Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                    // The flag is saved under "24hourOnOF", the same key getHour24switch reads on
                    // the next visit.
                    editor.putBoolean("24hourOnOF", b);
                    editor.apply();
                    Log.d("24hourOnOF", String.valueOf(b));
                } else {
                    // With the option off, "aa" appends the AM/PM marker; the seconds switch adds
                    // ":ss" in both modes.
                    if (displaySecondswitch.isChecked() == true) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                            time_txt.setFormat12Hour(null);
                            time_txt.setFormat24Hour("hh:mm:ss aa");

                        } else {

                            time_txt.setFormat12Hour("hh:mm:ss aa");

                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                            time_txt.setFormat12Hour(null);
                            time_txt.setFormat24Hour("hh:mm aa");

                        } else {

                            time_txt.setFormat12Hour("hh:mm aa");

                        }
                    }
                    Log.d("24hourOnOF", "" + b);
                    SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                    editor.putBoolean("24hourOnOF", b);
                    editor.apply();
                    Toast.makeText(Clock_Layout_Setting_Activity.this, "OFF",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads the stored 24-hour flag (default off), shows it on the switch and applies the matching
     * time pattern. In onResume the listener is already attached, but setChecked only notifies it
     * when the state actually changes, so the same stored value does not re-save or toast.
     */
    public void getHour24switch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        hour24switchOnOff = prefs.getBoolean("24hourOnOF", false);
        hour24switch.setChecked(hour24switchOnOff);

        if (hour24switchOnOff == true) {
            Log.d("24hourOnOF", "true " + hour24switchOnOff);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                // During onCreate this reads the seconds switch before getSecondSwitch has
                // restored it, so the pattern picked here may be replaced a moment later by
                // getSecondSwitch.
                if (displaySecondswitch.isChecked() == true) {

                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("kk:mm:ss");

                } else {

                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("kk:mm");
                    Log.d("TAG", "else part:" + time_txt.getText());
                }
            } else {

                if (displaySecondswitch.isChecked() == true) {

                    time_txt.setFormat12Hour("kk:mm:ss");

                } else {

                    time_txt.setFormat12Hour("kk:mm");

                }
            }
        } else {
            Log.d("24hourOnOF", "false " + hour24switchOnOff);
            // In 12-hour mode the version check sits inside the seconds check, the opposite
            // nesting from the branch above, but both lead to the same four possible patterns.
            if (displaySecondswitch.isChecked() == true) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("hh:mm:ss aa");

                } else {

                    time_txt.setFormat12Hour("hh:mm:ss aa");
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("hh:mm aa");

                } else {

                    time_txt.setFormat12Hour("hh:mm aa");

                }
            }
        }
    }

    // second Option
    public void setSecondSwitch() {
        // Unlike the other setters, the API 30 branch here sets only format24Hour. It relies on
        // format12Hour having been cleared to null by getHour24switch or getSecondSwitch, so the
        // 24-hour pattern still shows in either system mode.
        displaySecondswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Log.d("checktime", "checkif");
                        // The hour style comes from the live 24-hour switch, so seconds are added
                        // to or removed from whichever style is showing; with 24-hour on, turning
                        // seconds on changes "15:00" to "15:00:00".
                        if (hour24switch.isChecked() == true) {
                            time_txt.setFormat24Hour("kk:mm:ss");

                        } else {
                            time_txt.setFormat24Hour("hh:mm:ss aa");

                        }
                    } else {
                        Log.d("checktime", "checkelse");
                        if (hour24switch.isChecked() == true) {
                            time_txt.setFormat12Hour("kk:mm:ss");

                        } else {
                            time_txt.setFormat12Hour("hh:mm:ss aa");

                        }
                    }

                    Toast.makeText(Clock_Layout_Setting_Activity.this, "ON",
                            Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                    // Saved under "secondswitchOnOff", the key getSecondSwitch reads.
                    editor.putBoolean("secondswitchOnOff", b);
                    editor.apply();
                    Log.d("secondswitchOnOff", String.valueOf(b));

                } else {
                    Log.d("secondswitchOnOff", "" + b);
                    SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                    editor.putBoolean("secondswitchOnOff", b);
                    editor.apply();
                    Toast.makeText(Clock_Layout_Setting_Activity.this, "OFF",
                            Toast.LENGTH_SHORT).show();
                    // Turning seconds off drops ":ss" and keeps the same hour style, for example
                    // "03:00:00 PM" becomes "03:00 PM".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Log.d("checktime", "uncheckif");
                        if (hour24switch.isChecked() == true) {
                            time_txt.setFormat24Hour("kk:mm");
                        } else {
                            time_txt.setFormat24Hour("hh:mm aa");

                        }
                    } else {
                        Log.d("checktime", "uncheckelse");
                        if (hour24switch.isChecked() == true) {
                            time_txt.setFormat12Hour("kk:mm");
                        } else {
                            time_txt.setFormat12Hour("hh:mm aa");

                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the stored seconds flag (default off) and rewrites the time pattern from it together
     * with the current 24-hour switch. Because it runs after getHour24switch, its pattern is the
     * one that stays in place.
     */
    public void getSecondSwitch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        secondswitchOnOff = prefs.getBoolean("secondswitchOnOff", false);
        displaySecondswitch.setChecked(secondswitchOnOff);

        if (secondswitchOnOff == true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (hour24switch.isChecked() == true) {
                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("kk:mm:ss");

                } else {
                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("hh:mm:ss aa");

                }
            } else {
                if (hour24switch.isChecked() == true) {
                    time_txt.setFormat12Hour("kk:mm:ss");

                } else {
                    time_txt.setFormat12Hour("hh:mm:ss aa");

                }
            }
        } else {
            Log.d("secondswitchOnOff", "false " + secondswitchOnOff);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (hour24switch.isChecked() == true) {
                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("kk:mm");

                } else {
                    time_txt.setFormat12Hour(null);
                    time_txt.setFormat24Hour("hh:mm aa");

                }
            } else {
                if (hour24switch.isChecked() == true) {
                    time_txt.setFormat12Hour("kk:mm");

                } else {
                    time_txt.setFormat12Hour("hh:mm aa");

                }
            }
        }
    }

    // Date Option
    public void setDateSwitch() {
        // Turning the date on calls get_posofDate again, so the stored format is reapplied even if
        // the format was changed elsewhere while the date was hidden.
        displayDateswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    date_txt.setVisibility(View.VISIBLE);
                    get_posofDate();
                    Toast.makeText(Clock_Layout_Setting_Activity.this, "ON",
                            Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                    editor.putBoolean("dateswitchOnOff", b);
                    editor.apply();
                    Log.d("dateswitchOnOff", String.valueOf(b));
                } else {
                    // GONE rather than INVISIBLE, so a hidden date takes no space in the preview
                    // box.
                    date_txt.setVisibility(View.GONE);
                    Log.d("dateswitchOnOff", "" + b);
                    SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                    editor.putBoolean("dateswitchOnOff", b);
                    editor.apply();
                    Toast.makeText(Clock_Layout_Setting_Activity.this, "OFF",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The date defaults to hidden; its format is only applied when it is shown.
     */
    public void getDateSwitch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        dateswitchOnOff = prefs.getBoolean("dateswitchOnOff", false);
        displayDateswitch.setChecked(dateswitchOnOff);

        if (dateswitchOnOff) {
            Log.d("dateswitchOnOff", "true " + dateswitchOnOff);
            date_txt.setVisibility(View.VISIBLE);
            get_posofDate();
        } else {
            Log.d("dateswitchOnOff", "false " + dateswitchOnOff);
            date_txt.setVisibility(View.GONE);
        }
    }

    //Battery Option
    public void setBatterySwitch() {
        // Only visibility changes here; the battery text itself is the value read once in
        // onCreate.
        displayBatteryswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    battery_txt.setVisibility(View.VISIBLE);
                    Toast.makeText(Clock_Layout_Setting_Activity.this, "ON",
                            Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                    editor.putBoolean("batteryswitchOnOff", b);
                    editor.apply();
                    Log.d("batteryswitchOnOff", String.valueOf(b));
                } else {
                    battery_txt.setVisibility(View.GONE);
                    Log.d("batteryswitchOnOff", "" + b);
                    SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                    editor.putBoolean("batteryswitchOnOff", b);
                    editor.apply();
                    Toast.makeText(Clock_Layout_Setting_Activity.this, "OFF",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The battery text defaults to hidden when "batteryswitchOnOff" has never been saved.
     */
    public void getBatterySwitch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        batteryswitchOnOff = prefs.getBoolean("batteryswitchOnOff", false);
        displayBatteryswitch.setChecked(batteryswitchOnOff);

        if (batteryswitchOnOff) {
            battery_txt.setVisibility(View.VISIBLE);
            Log.d("batteryswitchOnOff", "true " + batteryswitchOnOff);
        } else {
            battery_txt.setVisibility(View.GONE);
            Log.d("batteryswitchOnOff", "false " + batteryswitchOnOff);
        }
    }

    //Weather Option
    public void setWeatherswitch() {
        // Switching weather on only shows the view; it does not start a new lookup, so the text
        // may be the layout's default until getLocationData's request returns.
        displayWeatherswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    weathet_txt.setVisibility(View.VISIBLE);
                    Toast.makeText(Clock_Layout_Setting_Activity.this, "ON",
                            Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                    editor.putBoolean("weatherOnOF", b);
                    editor.apply();
                    Log.d("weatherOnOF", String.valueOf(b));
                } else {
                    weathet_txt.setVisibility(View.GONE);
                    Log.d("weatherOnOF", "" + b);
                    SharedPreferences.Editor editor = getSharedPreferences("mypref", MODE_PRIVATE).edit();
                    editor.putBoolean("weatherOnOF", b);
                    editor.apply();
                    Toast.makeText(Clock_Layout_Setting_Activity.this, "OFF",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Restores the weather flag (default off); the log tag reuses "24hourOnOF" but the value
     * logged is the weather flag.
     */
    public void getWeatherswitch() {
        SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        weatherOnOF = prefs.getBoolean("weatherOnOF", false);
        displayWeatherswitch.setChecked(weatherOnOF);
        if (weatherOnOF == true) {
            Log.d("24hourOnOF", "true " + weatherOnOF);
            weathet_txt.setVisibility(View.VISIBLE);
        } else {
            Log.d("24hourOnOF", "false " + weatherOnOF);
            weathet_txt.setVisibility(View.GONE);
        }
    }

    /**
     * Re-applies the stored style on every return to the screen, so changes made on other screens
     * show up without recreating the activity. Unlike onCreate, it does not recolour weathet_txt
     * and does not restore the date, battery, weather or reboot switches.
     */
    @Override
    public void onResume() {
        // Any exception in these steps skips all the steps after it; the caught exception is only
        // turned into a string that is discarded, so such a failure leaves no log.
        try {
            super.onResume();
            SharedPreferences sharedPref = getSharedPreferences("mypref", MODE_PRIVATE);
            txt_color = sharedPref.getInt("textColor", 0xff212121);

            //set time, battery and date text color
            time_txt.setTextColor(txt_color);
            battery_txt.setTextColor(txt_color);
            date_txt.setTextColor(txt_color);
            SharedPreferences sharedPrefsize = getSharedPreferences("mypref", MODE_PRIVATE);
            txt_size = sharedPrefsize.getInt("textSize", 15);
            time_txt.setTextSize(txt_size);
            date_txt.setTextSize(txt_size);

            //set text background color
            SharedPreferences sharedPrefbgcolor = getSharedPreferences("mypref", MODE_PRIVATE);
            txt_bgcolor = sharedPrefbgcolor.getInt("textbgColor", 0xff64ffda);

            //set text margin
            SharedPreferences sharedPrefmargin = getSharedPreferences("mypref", MODE_PRIVATE);
            txt_margin = sharedPrefmargin.getInt("textMargin", 50);
            layou_txt_time.setPadding(txt_margin, txt_margin, txt_margin, txt_margin);

            //set background color  round
            gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{txt_bgcolor, txt_bgcolor});
            SharedPreferences sharedPrefround = getSharedPreferences("mypref", MODE_PRIVATE);
            txt_round = sharedPrefround.getInt("textRound", 10);
            Log.d("", "" + txt_round);
            gd.setCornerRadius(txt_round);
            layou_txt_time.setBackgroundDrawable(gd);

            // Font, date format, time zone and both time-pattern methods run again because other
            // screens may have changed any of them in "mypref".
            getTimeZone();

            get_set_pos();

            // set date formate
            get_posofDate();

            // 24hour display
            getHour24switch();
            //second
            getSecondSwitch();
            // Starts a new location and weather lookup on each resume, so the weather text
            // refreshes whenever the screen comes back.
            getLocationData();

            // Each ad setting is copied from FastSave into a static field on eu_consent_Helper,
            // with an empty string when it was never saved; an empty ad_type makes LoadAd add no
            // ad view.
            eu_consent_Helper.admob_banner_ad_unit = FastSave.getInstance().getString(eu_consent_Helper.banner_code, "");
            eu_consent_Helper.admob_interstial_ad_id = FastSave.getInstance().getString(eu_consent_Helper.interstitial_code, "");
            eu_consent_Helper.ad_mob_native_ad_id = FastSave.getInstance().getString(eu_consent_Helper.native_code, "");
            eu_consent_Helper.ad_mob_reward_ad_id = FastSave.getInstance().getString(eu_consent_Helper.reward_code, "");
            eu_consent_Helper.ad_mob_open_ad_id = FastSave.getInstance().getString(eu_consent_Helper.open_code, "");
            eu_consent_Helper.ad_type = FastSave.getInstance().getString(eu_consent_Helper.adtype, "");
            eu_consent_Helper.pub_id = FastSave.getInstance().getString(eu_consent_Helper.pub_id_code, "");

            // onResume already runs on the UI thread, so runOnUiThread runs the consent check at
            // once rather than queueing it.
            Clock_Layout_Setting_Activity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent();
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }

    @SuppressLint("MissingPermission")
    private void getLocationData() {
        // A new client is built on every call; it is stored in the field only so that the
        // following calls can use it.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        // Without either location permission the method returns quietly and the weather text is
        // left alone; this method does not request the permission.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Waiting for completion and then adding a success listener means a failed task runs
        // nothing at all, and a successful one runs the success code straight away.
        fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                task.addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(final Location location) {
                        final Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                        // getLastLocation can give null when no fix is cached; in that case there
                        // is no geocoding and no weather lookup.
                        if (location != null) {
                            // The lookup blocks on the network, so it runs on its own thread; the
                            // toast goes back to the UI thread. weatherDetail answers there itself.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Asks for at most one address. An empty list makes get(0)
                                        // throw, which the catch below turns into a toast with the
                                        // exception's message.
                                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                        // getLocality can return null, in which case weatherDetail
                                        // is still called with a null city name.
                                        city = addresses.get(0).getLocality();
                                        weatherDetail(city);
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

    public void weatherDetail(String cityName) {
        // The OpenWeatherMap key comes from the string resource OPEN_WEATHER_MAP_API_KEY.
        OpenWeatherMapHelper helper = new OpenWeatherMapHelper(getString(R.string.OPEN_WEATHER_MAP_API_KEY));
        String unicode = "";
        SharedPreferences sharedPreferences_getpos = getSharedPreferences("mypref", MODE_PRIVATE);
        // "posofclick2" picks the unit system: 0 (the default) is metric and 1 is imperial. Any
        // other value sets no units and leaves the unit sign empty.
        int get_pos_of_click = sharedPreferences_getpos.getInt("posofclick2", 0);
        Log.d("get_posofClick2", String.valueOf(get_pos_of_click));

        switch (get_pos_of_click) {
            case 0:
                helper.setUnits("metric");
                // Each unit system is paired with its own sign, appended to the number shown
                // below.
                unicode = "\u2103";
                break;
            case 1:
                helper.setUnits("imperial");
                unicode = "\u2109";
                break;
        }
        helper.setLanguage("en");
        // The unit sign is copied into a final local so the callback can use it.
        String finalUnicode = unicode;
        helper.getCurrentWeatherByCityName(cityName, new CurrentWeatherCallback() {
            @Override
            public void onSuccess(CurrentWeather currentWeather) {
                // Shows the maximum temperature of the current reading, not the current
                // temperature. For example, a metric reply with a maximum of 21.5 shows "21.5"
                // followed by the sign chosen above.
                weathet_txt.setText(currentWeather.getMain().getTempMax() + finalUnicode);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed lookup is only logged, so the weather text keeps its previous value.
                Log.v("weateherDetail", "" + throwable.getMessage());
            }
        });
    }

    /**
     * Decides between loading an ad, hiding the ad area, or running the consent process. A stored
     * REMOVE_ADS flag or an offline check hides it. An EEA user without ADS_CONSENT_SET goes to
     * eu_consent_Class.DoConsentProcess, and the ad area is left as it is. In every other case
     * GOOGLE_PLAY_STORE_USERS_ONLY decides between LoadAd and hiding.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

            if (eu_consent_Class.isOnline(Clock_Layout_Setting_Activity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else Hide_Ad_Layout();
                    } else {
                        eu_consent_Class.DoConsentProcess(Clock_Layout_Setting_Activity.this, Clock_Layout_Setting_Activity.this);
                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        LoadAd();
                    } else Hide_Ad_Layout();
                }
            } else {
                Hide_Ad_Layout();
            }
        } else {
            Hide_Ad_Layout();
        }
    }

    /**
     * GONE frees the ad area's space in the layout; nothing in this class makes it visible again,
     * since LoadAd only replaces the views inside it.
     */
    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Builds a request and an ad view for ad_type "1" (an AdMob adaptive banner) or "2" (an Ad
     * Manager medium rectangle); any other value adds nothing. Each call replaces the view in
     * ad_layout. Exceptions are printed and otherwise ignored.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" extra with value "1" asks the AdMob adapter for non-personalised ads; the
            // bundle is attached only when SHOW_NON_PERSONALIZE_ADS is set.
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
                }else if (eu_consent_Helper.ad_type.equals("2")){
                    banner_manager_request = new AdManagerAdRequest.Builder().build();
                }
            }
            if (eu_consent_Helper.ad_type.equals("1")) {
                // The previous banner is destroyed before it is replaced, so repeated resumes do
                // not leave old ad views loading in the background.
                if (adView != null) adView.destroy();
                adView = new AdView(Clock_Layout_Setting_Activity.this);
                // The adaptive size depends on the current screen width, so it is worked out again
                // on each load.
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
                adView.loadAd(banner_adRequest);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout = findViewById(R.id.ad_layout);
                // Clearing the container first keeps exactly one ad view in ad_layout.
                rel_ad_layout.removeAllViews();
                rel_ad_layout.addView(adView, params);
            } else if (eu_consent_Helper.ad_type.equals("2")) {
                if (adManagerAdView != null) adManagerAdView.destroy();
                adManagerAdView = new AdManagerAdView(Clock_Layout_Setting_Activity.this);
                adManagerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                // The rectangle uses admob_rectangle_ad_unit, which onResume does not reload from
                // FastSave, unlike the banner unit.
                adManagerAdView.setAdUnitId(eu_consent_Helper.admob_rectangle_ad_unit);
                adManagerAdView.loadAd(banner_manager_request);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.removeAllViews();
                rel_ad_layout.addView(adManagerAdView, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the display width from pixels into density-independent pixels for the anchored
     * adaptive banner. For example, 1080 px at density 2.625 gives 411.43, which the int cast cuts
     * down to 411.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast drops the fraction, so the banner is never wider than the screen.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
