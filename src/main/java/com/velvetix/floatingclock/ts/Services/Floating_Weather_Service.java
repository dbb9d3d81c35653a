/*
 * Runs as a started Android service that floats a draggable overlay window showing the current
 * temperature for the device's location. onCreate inflates the widget, adds it as an
 * application-overlay window, styles it from the "mypref_weather" preferences and installs a touch
 * listener that moves the window. It then hands off to getLocationData, which takes the last known
 * location, reverse-geocodes it on a worker thread to a locality and passes that name to
 * weatherDetail. weatherDetail queries OpenWeatherMap by city name, with units chosen by the
 * "posofclick2" setting in "mypref", and writes the temperature plus unit sign into weather_txt.
 * The views and the window params are shared by these steps, and onDestroy detaches the window
 * only if it was attached.
 */
package com.velvetix.floatingclock.ts.Services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.icu.text.NumberFormat;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.velvetix.floatingclock.ts.R;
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

public class Floating_Weather_Service extends Service {
    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    /**
     * Typeface most recently loaded from assets by get_set_pos.
     */
    Typeface face;
    /**
     * Stored typeface index read by get_set_pos; 13 is used when the preference is absent.
     */
    int get_pos;
    private View mFloatingView;
    private WindowManager mWindowManager;
    private GestureDetector gestureDetector;
    TextView weather_txt;
    RelativeLayout layou_txt_weather;
    long MillisecondTime, StartTime, TimeBuff, UpdateTime = 0L;
    Handler handler;
    int Seconds, Minutes, MilliSeconds;
    /**
     * Style values read in onCreate: text size, padding on all four sides, text colour, background
     * colour and corner radius.
     */
    int txt_round, txt_size, get_posofDate, txt_color, txt_margin, txt_bgcolor;
    boolean checkservicebtn;
    Context context;
    /**
     * Background of the text layout, kept as a field so its colour and corner radius live on one
     * drawable.
     */
    GradientDrawable gd;
    private FusedLocationProviderClient fusedLocationClient;
    boolean flag = false;
    /**
     * Locality from reverse geocoding; it is written on the worker thread in getLocationData.
     */
    String city;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;
        Toast.makeText(getApplicationContext(), "sevice call", Toast.LENGTH_SHORT).show();


        // The parent is null because the window manager becomes the view's parent; its layout
        // comes from params below.
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.floating_weather_widge, null);
        //Add the view to the window.
        int LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // WRAP_CONTENT sizes the window to the widget, FLAG_NOT_FOCUSABLE lets key input reach the
        // app underneath, and TRANSLUCENT keeps the pixels outside the rounded background
        // transparent.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        //Specify the view position
        params.gravity = Gravity.TOP | Gravity.LEFT;        //Initially view will be added to top-left corner
        // With TOP|LEFT gravity, x and y are pixel offsets from the top-left corner; the touch
        // listener changes them while dragging.
        params.x = 0;
        params.y = 100;

        // Both views must be looked up here, before the preference styling and get_set_pos
        // dereference them.
        weather_txt = mFloatingView.findViewById(R.id.floating_weather_txt);
        layou_txt_weather = mFloatingView.findViewById(R.id.floating_layou_txt_weather);
        //Add the view to the window
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // If adding fails (no draw-over-other-apps permission), the view never gets a window token;
        // the user is told and the service stops itself. onDestroy then skips the view, and later
        // text and style changes affect a detached view.
        try {
            mWindowManager.addView(mFloatingView, params);
        } catch (WindowManager.BadTokenException e) {
            Toast.makeText(getApplicationContext(), "Allow display over other apps to show the weather", Toast.LENGTH_SHORT).show();
            stopSelf();
        }

        // Each getInt default applies when its key is absent, so a fresh install shows size 50,
        // padding 60 and radius 10.
        SharedPreferences sharedPreferences = getSharedPreferences("mypref_weather", MODE_PRIVATE);

        int get_set_text_size = sharedPreferences.getInt("textSize_weather", 50);
        txt_size = get_set_text_size;
        // TextView.setTextSize(float) takes scaled pixels, so the default 50 means 50sp.
        weather_txt.setTextSize(get_set_text_size);

        int get_set_text_margin = sharedPreferences.getInt("textMargin_weather", 60);
        txt_margin = get_set_text_margin;
        // Padding is in pixels, so by default the background box extends 60px past the text on
        // every side.
        layou_txt_weather.setPadding(get_set_text_margin, get_set_text_margin, get_set_text_margin, get_set_text_margin);

        // Colours are stored as packed ARGB ints and passed straight to the view.
        int get_set_text_color = sharedPreferences.getInt("textColor_weather", -14606047);
        txt_color = get_set_text_color;
        weather_txt.setTextColor(get_set_text_color);

        // The background colour is only stored here; it is applied when the drawable is built
        // below.
        int get_set_text_bgcolor = sharedPreferences.getInt("textbgColor_weather", -10158118);
        txt_bgcolor = get_set_text_bgcolor;


        // The location and weather lookups are asynchronous, so this returns at once and the
        // styling below runs before any weather text arrives.
        getLocationData();


        // Two identical colours make the TOP_BOTTOM gradient a solid fill, while the
        // GradientDrawable still allows a corner radius.
        int[] colors = {txt_bgcolor, txt_bgcolor};
        gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        layou_txt_weather.setBackgroundDrawable(gd);
        // The corner radius is in pixels and is set on the drawable already installed as the
        // background.
        int get_set_text_round = sharedPreferences.getInt("textRound_weather", 10);
        txt_round = get_set_text_round;
        gd.setCornerRadius(get_set_text_round);


        // Runs after weather_txt is assigned, because it sets the typeface on that view.
        get_set_pos();

        // The no-argument Handler binds to the looper of the current thread, here the main thread,
        // since onCreate runs there.
        handler = new Handler();


        //Drag and move floating view using user's touch action.
        mFloatingView.findViewById(R.id.root_containe).setOnTouchListener(new View.OnTouchListener() {
            // Per-drag state: the window position and the raw touch point captured at ACTION_DOWN.
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        //remember the initial position.
                        initialX = params.x;
                        initialY = params.y;

                        //get the touch location
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        // Returning true on ACTION_DOWN is what makes the view receive the
                        // following MOVE and UP events.
                        return true;

                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //Calculate the X and Y coordinates of the view.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);

                        //Update the layout with new X & Y coordinate
                        mWindowManager.updateViewLayout(mFloatingView, params);

                        return true;

                }
                // ACTION_UP and any other action end here and are still reported as consumed.
                return true;
            }
        });
    }

    /**
     * Reads the typeface index from "mypref_weather" and loads the matching font from assets into
     * weather_txt. An index outside 0–19 matches no case, so the typeface from the layout stays.
     * Every call creates a new Typeface from the asset file.
     */
    public void get_set_pos() {


        SharedPreferences sharedPreferences = getSharedPreferences("mypref_weather", MODE_PRIVATE);

        get_pos = sharedPreferences.getInt("textTypefacepos_weather", 13);

        // Asset paths are case-sensitive, so each file name must match its extension exactly,
        // ".TTF" or ".ttf".
        switch (get_pos) {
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

        }

    }

    @Override
    public void onDestroy() {
        // The base class is destroyed first; the window cleanup below does not depend on it.
        super.onDestroy();
        Log.e("checkData", "destroy_weather_service");
        try {
            // Removes the view from the window manager only while it is attached to a window.
            if (mFloatingView.getWindowToken() != null)
                mWindowManager.removeView(mFloatingView);
        } catch (IllegalArgumentException e) {
            // removeView throws IllegalArgumentException for a view this window manager does not
            // hold; catching it lets the destroy finish.
            Log.e("Tag", "view not found");
        }
    }

    /**
     * Returns silently when neither location permission is granted, because a service cannot show
     * the permission request itself. Otherwise it asks the fused provider for the cached last
     * location, which is null when no fix is cached, and in that case nothing further happens.
     */
    private void getLocationData() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());

        // Continues when either the fine or the coarse permission is granted.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The success listener is added to the task that has already completed, so it fires only
        // if that task succeeded; a failed task leaves the text unchanged.
        fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {
                task.addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(final Location location) {

                        final Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
                        if (location != null) {
                            // The lookup can block on the network, so it runs on its own thread;
                            // an error toast is posted back to the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Asks for at most one address. An empty list makes get(0)
                                        // throw, which lands in the catch below and is shown as a
                                        // toast.
                                        List<Address> addresses = gcd.getFromLocation(location.getLatitude(),
                                                location.getLongitude(), 1);
                                        city = addresses.get(0).getLocality();

                                        // weatherDetail is called on this worker thread, not the
                                        // main thread.
                                        weatherDetail(city);

                                    } catch (final Exception e) {
                                        e.printStackTrace();
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The empty-string prefix turns a null exception
                                                // message into the text "null" rather than failing.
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
     * Builds the OpenWeatherMap helper and picks units from "posofclick2" in "mypref": 0 gives
     * metric with a Celsius sign, 1 gives imperial with a Fahrenheit sign. Any other value sets no
     * units and leaves the suffix empty. The request then goes out by city name and its result
     * arrives in the callbacks below.
     */
    public void weatherDetail(String city_name) {
        OpenWeatherMapHelper helper = new OpenWeatherMapHelper(getString(R.string.OPEN_WEATHER_MAP_API_KEY));
        String temp_type = "";
        SharedPreferences sharedPreferences = getSharedPreferences("mypref", MODE_PRIVATE);
        int get_posofClick2 = sharedPreferences.getInt("posofclick2", 0);
        Log.d("get_posofClick2", String.valueOf(get_posofClick2));
        switch (get_posofClick2) {
            case 0:
                // U+2103 is the degree Celsius sign and U+2109 the degree Fahrenheit sign,
                // appended right after the number.
                temp_type = "\u2103";
                helper.setUnits("metric");
                break;
            case 1:
                temp_type = "\u2109";
                helper.setUnits("imperial");
                break;
        }
        helper.setLanguage("en");
        // Copied into an effectively final local so the anonymous callback can read it.
        String finalTemp_type = temp_type;

        helper.getCurrentWeatherByCityName(city_name, new CurrentWeatherCallback() {
            @Override
            public void onSuccess(CurrentWeather currentWeather) {

                double mLatitude = currentWeather.getCoord().getLat();

                double mLongitude = currentWeather.getCoord().getLon();
                String mDescription = currentWeather.getWeather().get(0).getDescription();
                // The displayed value is the max temperature from the main block.
                double mTemperature = currentWeather.getMain().getTempMax();
                double mWindSpeed = currentWeather.getWind().getSpeed();
                String mUpadeTime = currentWeather.getName();

                String mCityName = currentWeather.getSys().getCountry();

                // A double is concatenated with its toString form, so 21.5 in metric shows as
                // "21.5℃".
                weather_txt.setText(mTemperature + finalTemp_type);
                Log.v("weateherDetail", "Coordinates: " + mLatitude + ", " + mLongitude + "\n"
                        +
                        "Weather Description: " + mDescription + "\n"
                        +
                        "Temperature: " + mTemperature + "\n"
                        +
                        "Wind Speed: " + mWindSpeed + "\n"
                        +
                        "City, Country: " + mUpadeTime + ", " + mCityName + "\n" + "pressur: " + currentWeather.getMain().getHumidity() + "" + "\n" + "could" +
                        currentWeather.getWeather().get(0).getIcon());


                String iconId = currentWeather.getWeather().get(0).getIcon();

                // Math.ceil rounds up before the default-locale NumberFormat formats the value, so
                // 21.2 becomes 22.0 and then "22".
                String centigrate = NumberFormat.getInstance().format(Math.ceil(currentWeather.getMain().getTemp()));
                String temp_min = NumberFormat.getInstance().format(Math.ceil(currentWeather.getMain().getTempMax()));
                String temp_max = NumberFormat.getInstance().format(Math.ceil(currentWeather.getMain().getTempMin()));
                Calendar c = Calendar.getInstance();

                // The response gives the city's offset from UTC in seconds, e.g. 3600 for UTC+1.
                TimeZone tz_british = TimeZone.getTimeZone(java.util.TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) currentWeather.getTimezone())).getID());

                Log.d("Time zone: ", tz_british.getDisplayName());

                // Both formatters use the city's offset, so times show as local clock time there.
                SimpleDateFormat sdf_britan = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat sdf_britan_sunset = new SimpleDateFormat("HH:mm:ss");
                sdf_britan.setTimeZone(tz_british);
                sdf_britan_sunset.setTimeZone(tz_british);
                long sunrise_time = currentWeather.getSys().getSunrise();
                // Sunrise and sunset are epoch seconds; multiplying by 1000L gives Date's
                // milliseconds in long arithmetic. For example, a sunrise of 0 with offset 3600
                // formats as "01:00:00".
                String formattedDate = sdf_britan.format(new Date(sunrise_time * 1000L));
                long sunset_time = currentWeather.getSys().getSunset();
                String formattedDate_sunset = sdf_britan_sunset.format(new Date(sunset_time * 1000L));
                Log.d("Time: ", formattedDate);

            }

            @Override
            public void onFailure(Throwable throwable) {
                // On failure the message is only logged, so the widget keeps its previous text.
                Log.v("weateherDetail", "" + throwable.getMessage());

            }
        });
    }
}
