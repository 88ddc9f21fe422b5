package com.bridanix.library.base;

import android.app.Application;

/** The application the library works for; set by the app when it starts. */
public class YyInter {
    public static Application application;
}
