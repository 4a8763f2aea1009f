/*
 * Picks a greeting string resource from the current hour of the day.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2.customcanvas;

import android.content.Context;

import com.dorvivio.android.font.simprosys.stylishfonts2.R;

import java.util.Calendar;

public class Greetings {

    /** A greeting for the current time of day. */
    public static String getGreetings(Context context) {
        // The hour runs 0 to 23 in the default time zone. 5–11 gives morning, 12–16 afternoon and
        // 17–20 evening; every other hour, including 4:59, falls through to night.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 5 && hour < 12) {
            return context.getString(R.string.good_morning);
        } else if (hour >= 12 && hour < 17) {
            return context.getString(R.string.good_afternoon);
        } else if (hour >= 17 && hour < 21) {
            return context.getString(R.string.good_evening);
        }
        return context.getString(R.string.good_night);
    }
}
