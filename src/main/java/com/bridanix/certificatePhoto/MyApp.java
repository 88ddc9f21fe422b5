/*
 * Application that publishes itself through getInstance and YyInter.application in onCreate, while
 * UnicornCore and the APNG support start only when initSdks is called later.
 */
package com.bridanix.certificatePhoto;

import android.app.Application;

import com.bridanix.library.base.YyInter;
import com.bridanix.library.kf.GlideImageLoader;
import com.bridanix.library.permission.accessibility.access.AccessUtils;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.UnicornOptions;

public class MyApp extends Application {
    private static MyApp instance;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment has run; library code reading
        // YyInter.application likewise needs onCreate to have happened.
        instance = this;
        YyInter.application = this;
    }

    /** Starts the SDKs once the user has passed the agreement. */
    public void initSdks() {
        UnicornOptions options = new UnicornOptions();
        options.imageLoader = new GlideImageLoader(this);
        UnicornCore.init(this, options);
        AccessUtils.get().initApng(this);
    }
}
