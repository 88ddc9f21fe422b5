/*
 * Screen sizes for placing the guide windows: the display's width in px and dp-to-px conversion.
 */
package com.bridanix.library.permission.accessibility.access;

import android.content.res.Resources;

public class AccessScreenUtils {
    public static final int SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
