/*
 * Creates the analytics instance once, at app start, and keeps it in a public static field for use
 * by other classes.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

public class StylishFontsApplication extends Application {
    public static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }
}
