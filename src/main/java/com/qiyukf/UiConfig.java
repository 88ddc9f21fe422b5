/*
 * The UI theme configuration from the customer-service server: the theme switch (1 = on), the
 * colour setting and the theme, each holding a colour string such as "#337EFF".
 */
package com.qiyukf;

import com.alibaba.fastjson.JSONObject;

public final class UiConfig {
    private int themeSwitch;
    private final ColorItem colorSetting;
    private final ColorItem theme;

    UiConfig() {
        this(new JSONObject());
    }

    UiConfig(JSONObject json) {
        themeSwitch = json.getIntValue("themeSwitch");
        colorSetting = new ColorItem(json.getJSONObject("colorSetting"));
        theme = new ColorItem(json.getJSONObject("theme"));
    }

    public int getThemeSwitch() {
        return themeSwitch;
    }

    public ColorItem getColorSetting() {
        return colorSetting;
    }

    public ColorItem getTheme() {
        return theme;
    }

    public static final class ColorItem {
        private final String color;

        ColorItem(JSONObject json) {
            color = json == null ? null : json.getString("color");
        }

        public String getColor() {
            return color;
        }
    }
}
