/* Stand-in for the customer-service SDK's log (not served): writes to the Android log. */
package com.qiyukf.module.log.base;

import android.util.Log;

public class AbsUnicornLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
