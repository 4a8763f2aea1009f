package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (an ad service, not served here): the native ad loader. */
public class AdLoader {
}
