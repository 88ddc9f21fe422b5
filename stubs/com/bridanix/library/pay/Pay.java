/*
 * Stand-in for the billing library (not served): no order service exists here, so every order
 * is answered unpaid (false) through the callback.
 */
package com.bridanix.library.pay;

import android.app.Activity;
import android.util.Log;

import com.bridanix.library.base.iml.Callback;

public class Pay {

    public static void preOrder2(Activity activity, String code, String operate, String json,
                                 int payMethod, Callback<Boolean> callback) {
        Log.d("Pay", "order " + code + "/" + operate + " payMethod " + payMethod + ": " + json + " -> unpaid");
        callback.callback(false);
    }
}
