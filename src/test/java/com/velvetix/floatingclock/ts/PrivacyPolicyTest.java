package com.velvetix.floatingclock.ts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Privacy policy: the screen reads an address list (its own address saved in FastSave) from the
 * stand-in server and opens the first address of it in its WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {
    private String base;

    @Before
    public void setUp() throws Exception {
        base = WeatherServer.start();
    }

    @Test
    public void privacyPolicyButtonOpensTheFirstAddressOfTheList() {
        FastSave.getInstance().saveString(eu_consent_Helper.privacy_policy_list_url, base + "/apps/PolicyLink.txt");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_privacy_policy).performClick();

        WebView page = openAndFetch(shadowOf(main).getNextStartedActivity()).findViewById(R.id.webView);

        assertEquals("http://127.0.0.1:8089/privacy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void nothingIsLoadedForAnEmptyListOrWhenOffline() {
        // The list cannot be read (no such file): the address list is empty.
        FastSave.getInstance().saveString(eu_consent_Helper.privacy_policy_list_url, base + "/apps/NoSuchList.txt");
        eu_consent_PrivacyPolicyActivity missing = openAndFetch(null);
        assertEquals(0, missing.addressList.size());
        assertNull(shadowOf((WebView) missing.findViewById(R.id.webView)).getLastLoadedUrl());

        // A good list but no network.
        FastSave.getInstance().saveString(eu_consent_Helper.privacy_policy_list_url, base + "/apps/PolicyLink.txt");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        eu_consent_PrivacyPolicyActivity offline = openAndFetch(null);
        assertEquals(1, offline.addressList.size());
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    // Rule: a page that starts before the previous one finished (a redirect) replaces its loading
    // dialog; the earlier one does not stay on screen.
    @Test
    public void aRedirectLeavesOnlyTheNewLoadingDialog() {
        FastSave.getInstance().saveString(eu_consent_Helper.privacy_policy_list_url, base + "/apps/PolicyLink.txt");
        WebView page = openAndFetch(null).findViewById(R.id.webView);
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, "http://127.0.0.1:8089/privacy.html", null);
        Dialog first = ShadowDialog.getLatestDialog();
        client.onPageStarted(page, "http://127.0.0.1:8089/privacy.html?moved", null);
        assertFalse(first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // Opens the screen and waits until its fetch thread has read the list and handed the result to
    // the main thread, then runs that.
    private static eu_consent_PrivacyPolicyActivity openAndFetch(Intent intent) {
        ActivityController<eu_consent_PrivacyPolicyActivity> controller =
                Robolectric.buildActivity(eu_consent_PrivacyPolicyActivity.class, intent);
        List<String> before = controller.get().addressList;
        eu_consent_PrivacyPolicyActivity activity = controller.setup().get();
        TestSupport.waitFor(() -> activity.addressList != before);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith(eu_consent_PrivacyPolicyActivity.class.getName())) {
                    try {
                        thread.join(10000);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
