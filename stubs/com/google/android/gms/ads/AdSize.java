package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (an ad service, not served here): a banner size. */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
