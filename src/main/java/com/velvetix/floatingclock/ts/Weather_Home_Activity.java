/*
 * Shows the current temperature for the device's city in a styled box and lets the user switch a
 * floating weather service on or off. onCreate and onResume both read the box styling (text size,
 * padding, colors, corner radius, font index) from the "mypref_weather" preferences and apply it,
 * so edits made on the display settings screen appear on return. The switch state lives in a
 * separate file, "mypref", under "servise_weather", and both lifecycle methods start or stop
 * Floating_Weather_Service to match it. Weather data flows from getLocationData, which takes the
 * last known location and geocodes it to a locality on a worker thread, into weatherDetail, which
 * queries OpenWeatherMap by that city name and writes the maximum temperature into weather_txt.
 */
package com.velvetix.floatingclock.ts;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.velvetix.floatingclock.ts.Services.Floating_Weather_Service;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

import java.time.ZoneOffset;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Weather_Home_Activity extends AppCompatActivity {
    TextView weather_txt;
    RelativeLayout layou_txt_weather;
    ImageButton backbtn,display_btn;
    Typeface face;
    /**
     * get_pos and the txt_ fields keep the last values read from "mypref_weather". They are
     * refreshed on every onCreate and onResume.
     */
    int get_pos,get_posofDate,txt_size,txt_margin,txt_color,txt_bgcolor,txt_round;
    GradientDrawable gd;
    Switch sw1;
    /**
     * Saved switch state, reread from "mypref" on each onCreate and onResume.
     */
    Boolean checkservicebtn;
    String getLevel;
    TextView battery_txt;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Locality from the most recent successful geocode. It is written on the geocoding worker
     * thread.
     */
    String city;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_home);
        weather_txt=findViewById(R.id.weather_txt);
        layou_txt_weather=findViewById(R.id.layou_txt_weather);
        backbtn=findViewById(R.id.backbtn);

        // Defaults when nothing is saved yet: size 70, padding 60 on every side, text 0xff212121,
        // background 0xff64ffda and corner radius 10.
        SharedPreferences sp = getSharedPreferences("mypref_weather", MODE_PRIVATE);

        int size = sp.getInt("textSize_weather", 70);
        txt_size = size;
        // The int is widened to the float overload of setTextSize, which takes scaled-pixel units,
        // so the default of 70 means 70sp.
        weather_txt.setTextSize(size);

        int margin = sp.getInt("textMargin_weather", 60);
        txt_margin = margin;
        // setPadding takes raw pixels, so the same saved number gives a different visual gap on
        // screens of different density.
        layou_txt_weather.setPadding(margin, margin, margin, margin);

        int color = sp.getInt("textColor_weather", 0xff212121);
        txt_color = color;
        weather_txt.setTextColor(color);

        int bgcolor = sp.getInt("textbgColor_weather", 0xff64ffda);
        txt_bgcolor = bgcolor;
        // Both gradient stops use the same color, so the drawable paints a solid fill. A
        // GradientDrawable is used so that setCornerRadius can round the box.
        gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{bgcolor, bgcolor});
        layou_txt_weather.setBackgroundDrawable(gd);
        int Round = sp.getInt("textRound_weather", 10);
        txt_round=Round;
        gd.setCornerRadius(Round);

        // Must run after weather_txt is bound, because it sets the typeface on that view.
        get_set_pos();

        display_btn=findViewById(R.id.weather_displat_btn);
        // Opens the styling screen. Its saved changes are picked up by onResume when the user
        // comes back.
        display_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), Weather_Display_Setting_Activity.class);
                startActivity(intent);
            }
        });
        sw1=findViewById(R.id.switch1);
        // The service flag is kept in "mypref", not in "mypref_weather" with the styling keys.
        SharedPreferences preferences=getSharedPreferences("mypref",MODE_PRIVATE);
        checkservicebtn=preferences.getBoolean("servise_weather",false);
        sw1.setChecked(checkservicebtn);
        // Each creation brings the service in line with the saved flag. Stopping a service that is
        // not running simply has no effect.
        if (checkservicebtn) {
            Intent intent=new Intent(Weather_Home_Activity.this, Floating_Weather_Service.class);
            startService(intent);
        } else{
            Intent intent=new Intent(Weather_Home_Activity.this, Floating_Weather_Service.class);
            stopService(intent);
        }
        // The listener is attached only after setChecked above, so restoring the saved state does
        // not fire a toast, rewrite the preference or restart the service.
        sw1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Toast.makeText(Weather_Home_Activity.this, "Start Services", Toast.LENGTH_SHORT).show();
                    SharedPreferences preferences = getSharedPreferences("mypref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // apply() writes asynchronously. onResume reads the same key back, so a later
                    // resume keeps the service in the state chosen here.
                    editor.putBoolean("servise_weather", b);
                    editor.apply();
                    Log.d("start_service", "" + b);
                    Intent intent=new Intent(Weather_Home_Activity.this, Floating_Weather_Service.class);
                    startService(intent);
                } else {
                    Toast.makeText(Weather_Home_Activity.this, "Stop Services", Toast.LENGTH_SHORT).show();
                    SharedPreferences preferences = getSharedPreferences("mypref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("servise_weather", b);
                    editor.apply();
                    Log.d("stop_service", "" + b);
                    Intent intent=new Intent(Weather_Home_Activity.this, Floating_Weather_Service.class);
                    stopService(intent);
                }
            }
        });

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves exactly like the system back key.
                Weather_Home_Activity.this.onBackPressed();
            }
        });
        // Called only from onCreate, so the weather text is fetched once per activity instance and
        // not again on resume.
        getLocationData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the styling steps from onCreate, so values changed on the settings screen show
        // when this screen resumes. On first launch the styling is applied twice, once in each
        // method.
        SharedPreferences sp = getSharedPreferences("mypref_weather", MODE_PRIVATE);

        int size = sp.getInt("textSize_weather", 70);
        txt_size = size;
        weather_txt.setTextSize(size);

        int margin = sp.getInt("textMargin_weather", 60);
        txt_margin = margin;
        layou_txt_weather.setPadding(margin, margin, margin, margin);

        int color = sp.getInt("textColor_weather", 0xff212121);
        txt_color = color;
        weather_txt.setTextColor(color);

        int bgcolor = sp.getInt("textbgColor_weather", 0xff64ffda);
        txt_bgcolor = bgcolor;
        gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{bgcolor, bgcolor});
        layou_txt_weather.setBackgroundDrawable(gd);
        int Round = sp.getInt("textRound_weather", 10);
        txt_round=Round;
        gd.setCornerRadius(Round);

        // Re-applies the saved font index, which the settings screen may also have changed.
        get_set_pos();
        SharedPreferences preferences=getSharedPreferences("mypref",MODE_PRIVATE);
        checkservicebtn=preferences.getBoolean("servise_weather",false);
        // Re-syncs the service with the stored flag. A change made elsewhere while this screen was
        // hidden is enforced here.
        if (checkservicebtn) {
            Intent intent=new Intent(Weather_Home_Activity.this, Floating_Weather_Service.class);
            startService(intent);
        } else{
            Intent intent=new Intent(Weather_Home_Activity.this, Floating_Weather_Service.class);
            stopService(intent);
        }

    }

    /**
     * Maps a saved index from 0 to 19 onto a font file under assets/font. Both face and
     * weather_txt are set.
     */
    public void get_set_pos() {
        SharedPreferences sp = getSharedPreferences("mypref_weather", MODE_PRIVATE);

        // The default index 13 selects "font/n.ttf" when no font has been saved.
        int position = sp.getInt("textTypefacepos_weather",13);
        get_pos=position;
        switch (position) {
            case 0:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/a.TTF");
                weather_txt.setTypeface(face);
                break;
            case 1:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/b.TTF");
                weather_txt.setTypeface(face);
                break;
            case 2:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/c.TTF");
                weather_txt.setTypeface(face);
                break;
            case 3:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/d.ttf");
                weather_txt.setTypeface(face);
                break;
            case 4:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/e.TTF");
                weather_txt.setTypeface(face);
                break;
            case 5:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/f.TTF");
                weather_txt.setTypeface(face);
                break;
            case 6:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/g.TTF");
                weather_txt.setTypeface(face);
                break;
            case 7:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/h.TTF");
                weather_txt.setTypeface(face);
                break;
            case 8:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/i.TTF");
                weather_txt.setTypeface(face);
                break;
            case 9:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/j.TTF");
                weather_txt.setTypeface(face);
                break;
            case 10:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/k.TTF");
                weather_txt.setTypeface(face);
                break;
            case 11:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/l.TTF");
                weather_txt.setTypeface(face);
                break;
            case 12:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/m.TTF");
                weather_txt.setTypeface(face);
                break;
            case 13:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/n.ttf");
                weather_txt.setTypeface(face);
                break;
            case 14:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/o.ttf");
                weather_txt.setTypeface(face);
                break;
            case 15:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/p.ttf");
                weather_txt.setTypeface(face);
                break;
            case 16:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/q.TTF");
                weather_txt.setTypeface(face);
                break;
            case 17:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/r.TTF");
                weather_txt.setTypeface(face);
                break;
            case 18:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/s.TTF");
                weather_txt.setTypeface(face);
                break;
            case 19:
                face = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/t.ttf");
                weather_txt.setTypeface(face);
                break;
            // Any index outside 0 to 19 leaves the current typeface and face untouched.
            default:
                break;
        }
    }
    private void getLocationData (){

        // A new client is obtained on each call. It is also stored in the field.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());

        // Returns silently when neither fine nor coarse location is granted. No permission request
        // is made here, so weather_txt then keeps its layout text.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The last location can be null when the device has none cached. That case is handled by
        // the null check inside the worker thread.
        fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {
                // The success listener is added to an already completed task, so it runs at once
                // if the task succeeded. A failed task produces no callback and no message.
                task.addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                        // The lookup blocks on the network, so it runs on its own thread, and the
                        // toast goes back to the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List<Address> addresses;
                                try {
                                    if (location!=null) {
                                        // Asks for at most one address. An empty result makes
                                        // get(0) throw, which the catch below turns into a toast.
                                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                        city = addresses.get(0).getLocality();
                                        // Called from this worker thread, not from the main
                                        // thread.
                                        weatherDetail(city);
                                    }
                                } catch (Exception e) {
                                    // Any failure during geocoding or the weather request is
                                    // printed. Its message is then posted to the main thread as a
                                    // toast, since toasts need the main looper.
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
                });
            }
        });
    }


    public void weatherDetail(String cityName){
        // The API key is read from a string resource each time a request is made.
        OpenWeatherMapHelper helper = new OpenWeatherMapHelper(getString(R.string.OPEN_WEATHER_MAP_API_KEY));
        // Metric units give Celsius, which matches the " ℃" suffix added in onSuccess.
        helper.setUnits("metric");
        helper.setLanguage("en");
        helper.getCurrentWeatherByCityName(cityName, new CurrentWeatherCallback() {
            @Override
            public void onSuccess(CurrentWeather currentWeather) {
                // These labelled strings are used only in the log line below. pressur carries the
                // humidity reading.
                String coord = "Coordinates: " + currentWeather.getCoord().getLat() + ", " + currentWeather.getCoord().getLon() + "\n";
                String weatherDescription = "Weather Description: " + currentWeather.getWeather().get(0).getDescription() + "\n";
                String temperature = "Temperature: " + currentWeather.getMain().getTempMax()  + "\n";
                String windSpeed = "Wind Speed: " + currentWeather.getWind().getSpeed() + "\n";
                String place = "City, Country: " + currentWeather.getName() + ", " + currentWeather.getSys().getCountry();
                String pressur = "pressur: " + currentWeather.getMain().getHumidity();
                // Only the maximum temperature is displayed, unrounded. For example, 21.4 is shown
                // as "21.4 ℃".
                weather_txt.setText(currentWeather.getMain().getTempMax()+" ℃");
                Log.v("weateherDetail", coord + weatherDescription + temperature + windSpeed + place+ "\n" +pressur+ "\n" +"could"+currentWeather.getWeather().get(0).getIcon());

                double getTemp = currentWeather.getMain().getTemp();
                getTemp = Math.ceil(getTemp);
                String temp = NumberFormat.getInstance().format(getTemp);

                double getMaxTemp = currentWeather.getMain().getTempMax();
                getMaxTemp = Math.ceil(getMaxTemp);
                String Maxtemp = NumberFormat.getInstance().format(getMaxTemp);

                double getMinTemp = currentWeather.getMain().getTempMin();
                getMinTemp = Math.ceil(getMinTemp);
                String Mintemp = NumberFormat.getInstance().format(getMinTemp);

                Calendar.getInstance();
                // The weather's timezone value is the offset from UTC in seconds; its zone formats
                // sunrise and sunset.
                TimeZone reqTimeZone = TimeZone.getTimeZone(java.util.TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) currentWeather.getTimezone())).getID());
                // For a zone built from a bare offset, the display name is a GMT offset form
                // rather than a regional name.
                String timeZoneName=reqTimeZone.getDisplayName();
                Log.d("Time zone: ",""+timeZoneName);
                // HH gives a 24-hour clock, so a sunset at half past seven in the evening prints
                // as 19:30:00 in the city's own offset.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                sdf.setTimeZone(reqTimeZone);
                long l = currentWeather.getSys().getSunrise();
                // Sunrise arrives in epoch seconds and Date needs milliseconds. The 1000L factor
                // keeps the product in long arithmetic.
                String sunrise = sdf.format(new Date(l * 1000L));
                long l2 = currentWeather.getSys().getSunset();
                String sunset = sdf.format(new Date(l2 * 1000L));
                Log.d("Time: ",sunrise);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed request is logged and shown as a toast. weather_txt keeps whatever it
                // showed before.
                Log.v("weateherDetail", "" + throwable.getMessage());
                Toast.makeText(getApplicationContext(), "" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
