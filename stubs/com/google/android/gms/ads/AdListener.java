package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (an ad service, not served here): banner events. */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
