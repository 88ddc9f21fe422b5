/*
 * Stand-in for the on-device segmentation library (not served). supportAbi lists the device's
 * ABIs; changeBg replaces the background plainly: every pixel close to the average colour of the
 * image's top row takes the new colour, then the image is scaled to the asked size.
 */
package com.bridanix.paddletools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Size;

import com.bridanix.library.base.iml.Callback;

import java.io.File;
import java.io.FileNotFoundException;

public class PaddleTools {

    /** Largest sum of channel differences still counted as background. */
    private static final int TOLERANCE = 96;

    public static String[] supportAbi() {
        return Build.SUPPORTED_ABIS;
    }

    public static void changeBg(String path, int color, Size size, Callback<Bitmap> callback) throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        Bitmap src = BitmapFactory.decodeFile(path);
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        long r = 0, g = 0, b = 0;
        for (int x = 0; x < w; x++) {
            int p = pixels[x];
            r += Color.red(p);
            g += Color.green(p);
            b += Color.blue(p);
        }
        int br = (int) (r / w), bg = (int) (g / w), bb = (int) (b / w);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int d = Math.abs(Color.red(p) - br) + Math.abs(Color.green(p) - bg) + Math.abs(Color.blue(p) - bb);
            if (d <= TOLERANCE) {
                pixels[i] = color;
            }
        }
        Bitmap out = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        callback.callback(Bitmap.createScaledBitmap(out, size.getWidth(), size.getHeight(), true));
    }
}
