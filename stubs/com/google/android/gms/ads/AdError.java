package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (an ad service, not served here): an ad error. */
public class AdError {
}
