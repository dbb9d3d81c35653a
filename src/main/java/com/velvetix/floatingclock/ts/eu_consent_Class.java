/*
 * Offers a connectivity check and an ads consent dialog that cannot be dismissed. Its two answer
 * buttons store the choice in FastSave through saveConsent. The third button opens the privacy
 * policy screen and stores nothing. Nothing is returned, so the two stored flags are the dialog's
 * only result.
 */
package com.velvetix.floatingclock.ts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Network check and the EU ads consent dialog. The user's choice is stored in FastSave under
 * "ADS_CONSENT_SET" and "SHOW_NON_PERSONALIZE_ADS".
 */
public class eu_consent_Class {

    /**
     * Returns true only when there is an active network and it reports itself connected; with no
     * active network the info is null and the result is false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void DoConsentProcess(final Activity activity, final Context context) {
        // Not cancelable, so back presses and outside taps cannot close the dialog; the user has
        // to answer or open the policy screen.
        new AlertDialog.Builder(activity)
                .setTitle("Ads consent")
                .setMessage("This app is free thanks to ads. Do you agree to see ads personalised for you, or do you prefer less relevant, non-personalised ads?")
                .setCancelable(false)
                .setPositiveButton("Personalised", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button means personalised ads, so the non-personalised flag
                        // is stored as false; the negative button below stores true.
                        saveConsent(false);
                    }
                })
                .setNegativeButton("Non-personalised", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveConsent(true);
                    }
                })
                .setNeutralButton("Privacy Policy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No answer is stored, so the dialog shows again when the screen resumes.
                        context.startActivity(new Intent(context, eu_consent_PrivacyPolicyActivity.class));
                    }
                })
                .show();
    }

    /**
     * Marks consent as given first, then stores the preference, as two separate FastSave writes.
     */
    private static void saveConsent(boolean nonPersonalized) {
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", nonPersonalized);
    }
}
