/*
 * Robolectric tests that set FastSave flags ("EEA_USER", "ADS_CONSENT_SET",
 * "GOOGLE_PLAY_STORE_USERS_ONLY", "REMOVE_ADS" and the adtype key), open the alarm home screen or
 * four other screens, and check three things: the latest AlertDialog, the visibility of ad_layout,
 * and the ad view it holds. The cases cover asking and storing consent, the ad view kind chosen by
 * adtype, and hiding the layout when ads are removed, when there is no network or when the user is
 * not from the Play Store. openAdLayout builds a fresh screen with the current flags, and
 * assertHidden checks the hidden state.
 */
package com.velvetix.floatingclock.ts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.velvetix.floatingclock.ts.Alarm.Alarm_Home_Activity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * Ads behind consent, on the alarm home screen: EEA users are asked first, the answer is kept in
 * FastSave, and the ad goes into ad_layout only for Play Store users; otherwise ad_layout is hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {
    private FastSave fastSave;

    @Before
    public void setUp() {
        // The shadowed overlay permission is granted before each test, so any code that checks
        // whether it can draw overlays sees true.
        ShadowSettings.setCanDrawOverlays(true);
        fastSave = FastSave.getInstance();
    }

    @Test
    public void eeaUserIsAskedForConsentThenGetsTheAd() {
        fastSave.saveBoolean("EEA_USER", true);
        fastSave.saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        fastSave.saveString(eu_consent_Helper.adtype, "1");
        // The screen is reached the way a user gets there: MainActivity is built, its alarm button
        // is clicked, and the intent it started is replayed into a new controller.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_alarm).performClick();
        ActivityController<Alarm_Home_Activity> alarmHome =
                Robolectric.buildActivity(Alarm_Home_Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        RelativeLayout adLayout = alarmHome.get().findViewById(R.id.ad_layout);

        // The EEA flag is set and no answer is stored yet, so the consent dialog is expected on
        // screen with nothing added to ad_layout.
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        assertEquals(0, adLayout.getChildCount());
        // Negative is the non-personalised answer, so both flags read true afterwards; idling the
        // main looper first lets work queued by the click run.
        consent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fastSave.getBoolean("ADS_CONSENT_SET", false));
        assertTrue(fastSave.getBoolean("SHOW_NON_PERSONALIZE_ADS", false));

        // Back on the screen: no second question, the ad is shown.
        ShadowAlertDialog.reset();
        // ShadowAlertDialog.reset clears the last dialog, so the null check below proves no new
        // dialog opened. Pausing and resuming reruns the screen's resume path, and with adtype "1"
        // that path adds an AdView.
        alarmHome.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
    }

    @Test
    public void adLayoutIsHiddenUnlessPlayStoreUserOnlineAndAdsNotRemoved() {
        // A user outside the EEA is not asked; the ad type picks the ad view.
        fastSave.saveString(eu_consent_Helper.adtype, "2");
        fastSave.saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        RelativeLayout shown = openAdLayout();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertTrue(shown.getChildAt(0) instanceof AdManagerAdView);

        // REMOVE_ADS hides the layout even with the Play Store flag set; it is reset to false so
        // the offline case below checks connectivity alone.
        fastSave.saveBoolean("REMOVE_ADS", true);
        assertHidden(openAdLayout());
        fastSave.saveBoolean("REMOVE_ADS", false);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the layout must be hidden again.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertHidden(openAdLayout());
    }

    @Test
    public void adLayoutIsHiddenForUsersNotFromThePlayStore() {
        fastSave.saveString(eu_consent_Helper.adtype, "1");
        // GOOGLE_PLAY_STORE_USERS_ONLY is never set in this test, so the layout stays hidden.
        assertHidden(openAdLayout());

        // EEA user who already answered: no question, still no ad without the Play Store flag.
        fastSave.saveBoolean("EEA_USER", true);
        fastSave.saveBoolean("ADS_CONSENT_SET", true);
        assertHidden(openAdLayout());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eachScreenShowsOneBannerWithTheBannerUnitAfterResumes() throws Exception {
        // Every screen gets the same flags and a known banner unit, then pauses and resumes twice,
        // so an ad added on every resume would show up as more than one child.
        fastSave.saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        fastSave.saveString(eu_consent_Helper.adtype, "1");
        fastSave.saveString(eu_consent_Helper.banner_code, "banner-unit");
        Class<?>[] screens = {Alarm_Home_Activity.class, Clock_Display_Setting_Activity.class,
                Clock_Layout_Setting_Activity.class, Timer_Display_Setting_Activity.class,
                StopWatch_Display_Setting_Activity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            ActivityController<?> controller = Robolectric.buildActivity(
                    (Class<? extends android.app.Activity>) screen, new Intent()).setup();
            controller.pause().resume().pause().resume();
            RelativeLayout adLayout = controller.get().findViewById(R.id.ad_layout);
            assertEquals(screen.getSimpleName(), 1, adLayout.getChildCount());
            // The unit id sits in AdView's private adUnitId field and is read by reflection to
            // confirm each screen used the banner unit from FastSave.
            Field unit = AdView.class.getDeclaredField("adUnitId");
            unit.setAccessible(true);
            assertEquals(screen.getSimpleName(), "banner-unit", unit.get(adLayout.getChildAt(0)));
        }
    }

    /**
     * Each call builds a new activity from an empty intent, so it reflects the FastSave flags as
     * they are at that moment.
     */
    private static RelativeLayout openAdLayout() {
        return Robolectric.buildActivity(Alarm_Home_Activity.class, new Intent()).setup().get().findViewById(R.id.ad_layout);
    }

    /**
     * Hidden means both GONE and empty, so a layout that is hidden but still holds an ad fails.
     */
    private static void assertHidden(RelativeLayout adLayout) {
        assertEquals(View.GONE, adLayout.getVisibility());
        assertEquals(0, adLayout.getChildCount());
    }
}
