package com.google.android.gms.ads.formats;

/** Stand-in for Google Mobile Ads (an ad service, not served here): a native ad. */
public abstract class UnifiedNativeAd {
}
