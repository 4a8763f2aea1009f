package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (an ad service, not served here): a load error. */
public class LoadAdError extends AdError {
}
