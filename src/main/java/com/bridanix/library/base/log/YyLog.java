package com.bridanix.library.base.log;

import android.util.Log;

/** The library's log, written to the Android log. */
public class YyLog {
    private static final String TAG = "YyLog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
