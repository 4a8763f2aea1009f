/*
 * Uncaught-exception handler that logs the throwable's message at verbose level under "error:"
 * plus the given tag, then kills its own process.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2;

import android.content.Context;
import android.util.Log;

public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "GlobalExceptionHandler";
    private Context context;
    private String tag;

    public GlobalExceptionHandler(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // String.valueOf turns a null message into "null", since Log would not accept a null
        // message.
        Log.v("error:" + tag, String.valueOf(e.getMessage()));
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
