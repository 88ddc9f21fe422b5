/*
 * Stand-in for the customer-service SDK's file utilities: saveBitmap writes a bitmap as a PNG
 * file in the app's files and returns its path.
 */
package udesk.core.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UdeskUtils {

    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(context.getFilesDir(), "img_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }
}
