/*
 * Stand-in for the customer-service SDK (not served): keeps the options the app starts it with,
 * and opens its service window. No chat service is rebuilt.
 */
package com.qiyukf.unicorn;

import android.content.Context;
import android.content.Intent;

import com.qiyukf.unicorn.api.UnicornOptions;

public class UnicornCore {
    private static UnicornOptions options = new UnicornOptions();

    public static void init(Context context, UnicornOptions unicornOptions) {
        options = unicornOptions;
    }

    public static UnicornOptions getOptions() {
        return options;
    }

    /** Opens the service window, which shows the stored user info. */
    public static void openServiceWindow(Context context) {
        context.startActivity(new Intent(context, ServiceWindowActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
