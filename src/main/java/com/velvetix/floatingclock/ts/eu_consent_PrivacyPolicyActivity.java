/*
 * Shows a policy page in a WebView. onCreate starts a background thread that downloads a text
 * list, one address per line, from a location held in FastSave with a built-in default. Back on
 * the UI thread, it loads the first line when eu_consent_Class.isOnline is true and the list is
 * not empty. The WebView keeps all navigation inside itself and shows a loading dialog from each
 * page start until that page finishes; the dialog lives in static fields that onDestroy clears.
 */
package com.velvetix.floatingclock.ts;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class eu_consent_PrivacyPolicyActivity extends Activity {
    protected WebView webView;
    /**
     * Replaced wholesale by the downloaded lines and read only on the UI thread after the download
     * returns.
     */
    List<String> addressList = new ArrayList<String>();

    /**
     * Static, so shared across instances of this screen; dismissed by the client callbacks and
     * nulled in onDestroy.
     */
    private static Dialog loading_dialog;
    private static TextView loading_dialog_message;

    String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.eu_consent_privacy_policy);

        // The download runs off the main thread, where Android forbids network access.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // get whole content from web URL
                addressList = getTextFromWeb(FastSave.getInstance().getString(eu_consent_Helper.privacy_policy_list_url, "https://policy-links.example/apps/PolicyLink.txt"));

                // The posted runnable can only run after onCreate returns, so webView is already
                // assigned below by the time it is used.
                runOnUiThread(new Runnable() {
                    public void run() {

                        if (eu_consent_Class.isOnline(eu_consent_PrivacyPolicyActivity.this)) {
                            if (addressList.size() != 0) {

                                // Only the first downloaded line is loaded.
                                url = addressList.get(0);
                                Log.e("url", "" + url);
                                webView.loadUrl(url);
                            }
                        }
                    }
                });
            }
        }).start();

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient());

        // JavaScript, a wide viewport with overview mode and zoom controls are all set before any
        // page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // The download has not finished yet, so url still holds its initial null here.
        Log.e("url1", "" + url);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url in the same view and returning true keeps every link inside this
            // WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start, redirects included, opens a fresh dialog; LoadingDialog dismisses
            // the earlier one first.
            ShowLoadingDialog("Fetching Privacy & Policy");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DismissLoadingDialog();
        }
    }

    /* ***** Loading Dialog ***** */
    public void LoadingDialog(String loadingText) {
        // Each call builds a new dialog and replaces the static reference, so the previous one
        // (a redirect or link started before its page finished) is dismissed first.
        DismissLoadingDialog();
        loading_dialog = new Dialog(eu_consent_PrivacyPolicyActivity.this, R.style.TransparentBackground);
        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(R.layout.eu_consent_dialog_loading);

        loading_dialog_message = loading_dialog.findViewById(R.id.dialog_loading_txt_message);
        Typeface typeface = Typeface.createFromAsset(getAssets(), eu_consent_Helper.roboto_font_path);
        loading_dialog_message.setTypeface(typeface);
        loading_dialog_message.setText(loadingText);


        loading_dialog.show();
    }

    private void ShowLoadingDialog(String loadingText) {
        LoadingDialog(loadingText);
    }

    /**
     * Dismisses but keeps the reference; only onDestroy sets it to null.
     */
    private static void DismissLoadingDialog() {
        if (loading_dialog != null) {
            loading_dialog.dismiss();
        }
    }
    /* ***** Loading Dialog ***** */

    @Override
    public void onBackPressed() {
        // Back finishes the screen directly, without stepping through WebView history.
        BackScreen();
    }

    void BackScreen() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // A page may still be loading: its dialog goes, and the static fields let go of this screen.
        DismissLoadingDialog();
        loading_dialog = null;
        loading_dialog_message = null;
        super.onDestroy();
    }

    // Reads the text at the given address line by line; on error returns the lines read so far.
    // The stream is closed either way.
    public List<String> getTextFromWeb(String urlPath) {
        List<String> returnedString = new ArrayList<String>();
        InputStream in = null;
        try {
            URL url = new URL(urlPath);
            URLConnection con = url.openConnection();

            in = con.getInputStream();
            // Decodes as UTF-8; readLine strips line terminators, so each entry is a bare line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                returnedString.add(line);

            }
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
        // An empty list means nothing was read, and the caller then loads no page.
        return returnedString;
    }
}
