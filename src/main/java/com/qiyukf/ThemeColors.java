/* The stock theme colour, used where no configured colour applies. */
package com.qiyukf;

public final class ThemeColors {
    private static final int DEFAULT_COLOR = 0xFF337EFF;

    public static int getDefaultColor() {
        return DEFAULT_COLOR;
    }
}
