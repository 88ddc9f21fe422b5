/*
 * Saves a bitmap into the pictures collection (MediaStore): type 1 as PNG, any other as JPEG.
 */
package helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

public class ImageSaver {

    public static final int TYPE_PNG = 1;

    public static void saveImage(Activity activity, Bitmap bitmap, int type) {
        boolean png = type == TYPE_PNG;
        ContentValues values = new ContentValues();
        // The name is the current time in milliseconds plus an extension that matches the chosen
        // format.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
        // The RELATIVE_PATH column exists only from API 29, so older versions do not set it.
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // If MediaStore refuses the insert, the method returns without writing or reporting
        // anything.
        if (uri == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = resolver.openOutputStream(uri);
            // Quality 100 is the highest JPEG setting; PNG is lossless and ignores it.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /** The image is written once flushed; a failing close does not undo that. */
    private static void closeQuietly(OutputStream out) {
        try {
            if (out != null) {
                out.close();
            }
        } catch (Exception ignored) {
        }
    }
}
