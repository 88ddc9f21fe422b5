/*
 * Keeps one string per file key in the app's private "file_tag" preferences; reading a key that
 * was never saved gives "".
 */
package com.bridanix.library.network.file;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridanix.library.base.YyInter;

/** The tag (hashed ETag) of each stored file, in SharedPreferences. */
public class FileTagStore {
    private static final String FILE_NAME = "file_tag";

    /**
     * Opens the preferences on each call, so YyInter.application must be set before the first read
     * or write.
     */
    private static SharedPreferences sp() {
        return YyInter.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getTag(String key) {
        return sp().getString(key, "");
    }

    public static void saveTag(String key, String value) {
        // apply writes to disk in the background, while a getTag right after it already sees the
        // new value in memory.
        sp().edit().putString(key, value).apply();
    }
}
