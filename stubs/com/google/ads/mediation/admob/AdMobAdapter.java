// Stand-in for the Google Mobile Ads library: the AdMob adapter class, only named as the key of
// network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
