/* Answer of the asynchronous load of one image: posts the bitmap, or the placeholder, to the main thread. */
package com.qiyukf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.qiyukf.unicorn.api.ImageLoaderListener;

final class AnnexImageTask implements ImageLoaderListener {
    final AnnexImageGetter outer;
    final AnnexDrawable target;

    AnnexImageTask(AnnexImageGetter outer, AnnexDrawable target) {
        this.outer = outer;
        this.target = target;
    }

    @Override
    public void onLoadComplete(Bitmap bitmap) {
        new Handler(Looper.getMainLooper()).post(new BitmapDrawableUpdater(this, bitmap));
    }

    @Override
    public void onLoadFailed(Throwable throwable) {
        new Handler(Looper.getMainLooper()).post(new DefaultDrawableUpdater(this));
    }
}
