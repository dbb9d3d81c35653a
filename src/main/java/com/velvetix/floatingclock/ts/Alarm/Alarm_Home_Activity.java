/*
 * Runs the alarm home screen. It restores a saved on/off flag for Alarm_Clock_Service, starts or
 * stops the service to match, asks for the draw-over-other-apps permission, and opens the picker,
 * history and display-setting screens from its buttons. The flag lives in the "mypref"
 * SharedPreferences under "alarmserviseED": getSwitch1 reads it and the listener from setSwitch1
 * writes it. On each resume the ad unit ids and ad type are copied from FastSave into static
 * fields of eu_consent_Helper. AdMobConsent then loads a banner, starts the consent process or
 * hides the ad area, and LoadAd picks one of two ad view kinds by that ad type.
 */
package com.velvetix.floatingclock.ts.Alarm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.velvetix.floatingclock.ts.R;
import com.velvetix.floatingclock.ts.eu_consent_Class;
import com.velvetix.floatingclock.ts.eu_consent_Helper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class Alarm_Home_Activity extends AppCompatActivity {
    /**
     * Request code that ties the overlay-permission screen to its result in onActivityResult.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    ImageButton pickbtn, backbtn, alarmHistory, alarmDisplaybtn;
    Switch switch1;
    SharedPreferences pref;
    String date, time;
    boolean checkservicebtn;

    private TextView
            tv_days,
            tv_hour,
            tv_minute,
            tv_second;
    private LinearLayout
            linear_layout_1,
            linear_layout_2;
    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Replaced in onCreate by the saved date and time joined with a space, and used there only in
     * a log line.
     */
    String EVENT_DATE_TIME = "2021-08-24 10:38:00";

    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";


    /**
     * Ad views and requests are kept as fields so LoadAd can destroy the previous view before
     * building a new one and onDestroy can release them.
     */
    AdView adView;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;
    AdManagerAdView adManagerAdView;
    AdManagerAdRequest banner_manager_request;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_home_activity);

        pickbtn = findViewById(R.id.pickbtn);
        alarmHistory = findViewById(R.id.alarmHistory);
        switch1 = findViewById(R.id.switch1);
        alarmDisplaybtn = findViewById(R.id.alarmDisplaybtn);
        backbtn = findViewById(R.id.backbtn);

        // Same preference file that getSwitch1 and setSwitch1 use; date and time default to ""
        // when absent.
        pref = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        date = pref.getString("date", "");
        time = pref.getString("time", "");
        EVENT_DATE_TIME = date + " " + time;
        Log.d("EVENT_DATE_TIME", "" + EVENT_DATE_TIME);


        // getSwitch1 runs before setSwitch1 attaches the listener, so restoring the saved state
        // here shows no toast and writes no preference.
        getSwitch1();
        setSwitch1();

        // The alarm overlays need the draw-over-other-apps permission; onActivityResult reports it.
        if (!Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), CODE_DRAW_OVER_OTHER_APP_PERMISSION);
        }



        pickbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened without the txtKey and pos extras that the alarm list adds when a row is
                // tapped.
                Intent i = new Intent(getApplicationContext(), Time_Date_Activity.class);
                startActivity(i);

            }
        });

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        alarmHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), Alarm_History_Activity.class);
                startActivity(i);
            }
        });

        alarmDisplaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), Alarm_Display_Setting_Activity.class);
                startActivity(i);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only reports the outcome with a toast; below API M the result always reads as not
        // allowed.
        if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getApplicationContext())) {
                Toast.makeText(this, "Draw over other app permission are  allow", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Draw over other app permission are not allow", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each change of the switch saves the new value under "alarmserviseED" and starts or stops
     * Alarm_Clock_Service to match. apply() updates the in-memory preferences at once and writes
     * to disk in the background.
     */
    public void setSwitch1() {

        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Toast.makeText(Alarm_Home_Activity.this, "Start Services", Toast.LENGTH_SHORT).show();
                    SharedPreferences sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("alarmserviseED", isChecked);
                    editor.apply();
                    Log.d("start_service", "" + isChecked);
                    startService(new Intent(Alarm_Home_Activity.this, Alarm_Clock_Service.class));
                } else {
                    Toast.makeText(Alarm_Home_Activity.this, "Stop Services", Toast.LENGTH_SHORT).show();
                    SharedPreferences sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("alarmserviseED", isChecked);
                    editor.apply();
                    Log.d("stop_service", "" + isChecked);
                    stopService(new Intent(Alarm_Home_Activity.this, Alarm_Clock_Service.class));
                }
            }
        });
    }

    /**
     * Reads the saved flag, which is false when absent, and sets the switch and service to match.
     * When called from onResume the listener is already attached, so a changed value also runs it,
     * and it starts or stops the service a second time. setChecked with an unchanged value calls
     * no listener.
     */
    public void getSwitch1() {

        SharedPreferences sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        checkservicebtn = sharedPreferences.getBoolean("alarmserviseED", false);
        Log.d("check", "" + checkservicebtn);
        switch1.setChecked(checkservicebtn);
        if (checkservicebtn) {
            startService(new Intent(Alarm_Home_Activity.this, Alarm_Clock_Service.class));
        } else
            stopService(new Intent(Alarm_Home_Activity.this, Alarm_Clock_Service.class));
    }


    @Override
    public void onResume() {
        // Any exception in resume, including one from super.onResume(), is caught and ignored.
        try {
            super.onResume();
            getSwitch1();

            // Each ad setting is read with "" as the default and stored in a static field, where
            // LoadAd reads it.
            eu_consent_Helper.admob_banner_ad_unit = FastSave.getInstance().getString(eu_consent_Helper.banner_code, "");
            eu_consent_Helper.admob_interstial_ad_id = FastSave.getInstance().getString(eu_consent_Helper.interstitial_code, "");
            eu_consent_Helper.ad_mob_native_ad_id = FastSave.getInstance().getString(eu_consent_Helper.native_code, "");
            eu_consent_Helper.ad_mob_reward_ad_id = FastSave.getInstance().getString(eu_consent_Helper.reward_code, "");
            eu_consent_Helper.ad_mob_open_ad_id = FastSave.getInstance().getString(eu_consent_Helper.open_code, "");
            eu_consent_Helper.ad_type = FastSave.getInstance().getString(eu_consent_Helper.adtype, "");
            eu_consent_Helper.pub_id = FastSave.getInstance().getString(eu_consent_Helper.pub_id_code, "");

            // runOnUiThread runs the block at once here, since onResume is called on the main
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent();
                }
            });

        } catch (Exception e) {
            e.toString();
        }

    }


    @Override
    protected void onDestroy() {
        // Releases the ad views made by LoadAd; either is null when that kind was never loaded.
        if (adView != null) adView.destroy();
        if (adManagerAdView != null) adManagerAdView.destroy();
        super.onDestroy();
    }


    /**
     * Ads load only when REMOVE_ADS is false, the device is online and
     * GOOGLE_PLAY_STORE_USERS_ONLY is true. An EEA user must also have ADS_CONSENT_SET; without it
     * the consent process starts instead, and this method neither loads nor hides ads. Every other
     * case hides the ad area.
     */
    private void AdMobConsent() {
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
     * The layout is looked up on each call, as LoadAd also does, so neither relies on an earlier
     * lookup.
     */
    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }


    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // In Google Mobile Ads, an "npa" value of "1" asks for non-personalized ads. The
            // bundle is attached only in the branch below.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                // Serve non-personalized ads.
                if (eu_consent_Helper.ad_type.equals("1")) {
                    banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                } else if (eu_consent_Helper.ad_type.equals("2")) {
                    banner_manager_request = new AdManagerAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                }
            } else {
                // Serve personalized ads.
                if (eu_consent_Helper.ad_type.equals("1")) {
                    banner_adRequest = new AdRequest.Builder().build();
                } else if (eu_consent_Helper.ad_type.equals("2")) {
                    banner_manager_request = new AdManagerAdRequest.Builder().build();
                }
            }

            // ad_type "1" shows an adaptive AdView banner with admob_banner_ad_unit, "2" shows a
            // medium-rectangle AdManagerAdView with admob_rectangle_ad_unit, and any other value
            // adds nothing. Each branch destroys its old view and clears the layout, so at most
            // one ad view is shown.
            if (eu_consent_Helper.ad_type.equals("1")) {
                if (adView != null) adView.destroy();
                adView = new AdView(this);
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
                adView.loadAd(banner_adRequest);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.removeAllViews();
                rel_ad_layout.addView(adView, params);
            } else if (eu_consent_Helper.ad_type.equals("2")) {
                if (adManagerAdView != null) adManagerAdView.destroy();
                adManagerAdView = new AdManagerAdView(this);
                adManagerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                adManagerAdView.setAdUnitId(eu_consent_Helper.admob_rectangle_ad_unit);
                adManagerAdView.loadAd(banner_manager_request);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.removeAllViews();
                rel_ad_layout.addView(adManagerAdView, params);
            }

        } catch (Exception e) {
            // Failures while building or loading an ad are only printed, and the ad area keeps
            // whatever it held before.
            e.printStackTrace();
        }
    }



    /**
     * Returns an anchored adaptive banner size for the current orientation, as wide as the display
     * in dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Example: a 1080-pixel-wide display at density 2.625 gives 411.43, which the int cast
        // cuts to 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
