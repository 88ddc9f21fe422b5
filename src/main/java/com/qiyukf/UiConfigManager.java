/*
 * Lazily created singleton that holds the UI theme configuration and tints views with it. The
 * theme counts as enabled only when the config's theme switch equals 1, and both tint methods and
 * the hyperlink check depend on that. initConfig starts a ConfigLoadTask whose ConfigCallback
 * receives this manager and the caller's wrapper.
 */
package com.qiyukf;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.UICustomization;

public final class UiConfigManager {
    private static UiConfigManager instance;
    UiConfig config;

    private UiConfigManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static UiConfigManager getInstance() {
        if (instance == null) {
            instance = new UiConfigManager();
        }

        return instance;
    }

    public boolean isStyleEnabled() {
        return getConfig().getThemeSwitch() == 1;
    }

    public boolean isHyperLinkDefault() {
        UICustomization uiCustomization = UnicornCore.getOptions().uiCustomization;
        // A custom hyperlink color overrides the configured style
        return (uiCustomization != null
                && (uiCustomization.hyperLinkColorLeft != 0 || uiCustomization.hyperLinkColorRight != 0))
                ? false : isStyleEnabled();
    }

    public void initConfig(RequestCallbackWrapper<Boolean> wrapper) {
        AbsUnicornLog.i("UIConfigManager", "is init...");

        RequestCallbackWrapper[] wrappers = {wrapper};
        ConfigLoadTask task = new ConfigLoadTask(new ConfigCallback(this, wrappers));
        task.execute();
    }

    public void applyDefaultTint(View view) {
        // Does nothing when the style is off or the view has no background. Otherwise SRC_IN
        // recolors the background, keeping its alpha shape but replacing its color.
        if (this.isStyleEnabled() && view.getBackground() != null) {
            view.getBackground().setColorFilter(ThemeColors.getDefaultColor(), PorterDuff.Mode.SRC_IN);
        }

    }

    /**
     * Builds an empty UiConfig on first use, so this never returns null, even before initConfig
     * has delivered anything.
     */
    public UiConfig getConfig() {
        if (this.config == null) {
            this.config = new UiConfig();
        }

        return this.config;
    }

    public void applyConfiguredTint(View view) {
        if (this.isStyleEnabled() && view.getBackground() != null) {
            // Color.parseColor throws IllegalArgumentException if the configured color string is
            // not a valid color.
            view.getBackground().setColorFilter(Color.parseColor(getInstance().getConfig().getColorSetting().getColor()),
                                                PorterDuff.Mode.SRC_IN);
        }

    }
}
