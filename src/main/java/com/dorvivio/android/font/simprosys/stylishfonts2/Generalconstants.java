/*
 * Public, mutable static strings holding ad unit and placement identifiers; FontsListActivity
 * reads admobInterstitialKey when loading its interstitial.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2;

public class Generalconstants {

    public static String admobAppId = "YOUR_ADMOB_APP_ID";
    public static String admobNativeAdvanced = "YOUR_ADMOB_NATIVE_ADVANCED_UNIT_ID";
    public static String admobInterstitialKey = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String admobAppOpen = "YOUR_ADMOB_APP_OPEN_UNIT_ID";
    public static String key = "YOUR_ADMOB_UNIT_ID";
    public static String fbinterstitial_key = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String fbkey = "YOUR_FB_PLACEMENT_ID";
}
