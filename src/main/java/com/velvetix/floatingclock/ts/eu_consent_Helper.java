package com.velvetix.floatingclock.ts;

/**
 * Shared ad settings. The *_code/adtype fields are FastSave key names; the ad id fields are filled
 * from FastSave by the screens' onResume.
 */
public class eu_consent_Helper {
    // FastSave key names
    public static final String banner_code = "banner_code";
    public static final String interstitial_code = "interstitial_code";
    public static final String native_code = "native_code";
    public static final String reward_code = "reward_code";
    public static final String open_code = "open_code";
    public static final String adtype = "adtype";
    public static final String privacy_policy_list_url = "privacy_policy_list_url";
    public static final String pub_id_code = "pub_id_code";

    // ad values
    public static String admob_banner_ad_unit = "";
    public static String admob_interstial_ad_id = "";
    public static String ad_mob_native_ad_id = "";
    public static String ad_mob_reward_ad_id = "";
    public static String ad_mob_open_ad_id = "";
    public static String admob_rectangle_ad_unit = "";
    public static String ad_type = "";
    public static String pub_id = "";

    public static final String roboto_font_path = "font/roboto.ttf";
}
