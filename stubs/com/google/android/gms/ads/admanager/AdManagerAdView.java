// Stand-in for the Google Mobile Ads library: the Ad Manager banner view, the same grey "Ad"
// placeholder as AdView.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public class AdManagerAdView extends AdView {

    public AdManagerAdView(Context context) {
        super(context);
    }
}
