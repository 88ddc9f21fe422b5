/*
 * Static helpers for a main-thread test and an MD5 hex digest.
 */
package com.bridanix.library.base.utils;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BaseUtils {

    public static boolean isMainThread() {
        // myLooper is null on a thread without a Looper, which then counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** The MD5 of the string's UTF-8 bytes as lower-case hex. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so each of the 16 digest bytes gives two characters,
                // 32 in all.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
