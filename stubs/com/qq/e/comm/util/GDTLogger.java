/* Stand-in for the ad SDK's logger (the SDK is not served): writes to the Android log. */
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    private static final String TAG = "AdSdk";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
