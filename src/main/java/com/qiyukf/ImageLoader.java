/* Loads a thumbnail into an image view through the customer-service image loader; a failure leaves the view as it is. */
package com.qiyukf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.ImageLoaderListener;

public final class ImageLoader {
    public static void loadThumbnail(String uri, ImageView imageView, int width, int height) {
        UnicornCore.getOptions().imageLoader.loadImage(uri, width, height, new ImageLoaderListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                new Handler(Looper.getMainLooper()).post(() -> imageView.setImageBitmap(bitmap));
            }

            @Override
            public void onLoadFailed(Throwable throwable) {
            }
        });
    }
}
