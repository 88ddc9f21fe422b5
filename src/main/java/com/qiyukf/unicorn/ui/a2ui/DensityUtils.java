/* dp to pixels for the screen's density. */
package com.qiyukf.unicorn.ui.a2ui;

import android.content.Context;

public final class DensityUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
