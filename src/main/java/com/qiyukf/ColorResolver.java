/* Turns the configured theme colour into a colour int, falling back to the stock colour. */
package com.qiyukf;

import android.graphics.Color;

public final class ColorResolver {
    public static int getThemeColor() {
        String color = UiConfigManager.getInstance().getConfig().getTheme().getColor();
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            // missing (null) or not a colour
            return ThemeColors.getDefaultColor();
        }
    }
}
