/*
 * Worker-thread load of an animated (".gif") image as a still frame through the loader's blocking
 * load; posts the bitmap, or the placeholder when the load gives nothing, to the main thread.
 */
package com.qiyukf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.qiyukf.unicorn.UnicornCore;

final class AnnexImageFallbackTask implements Runnable {
    final AnnexImageGetter outer;
    final AnnexDrawable target;
    private final String source;

    AnnexImageFallbackTask(AnnexImageGetter outer, AnnexDrawable target, String source) {
        this.outer = outer;
        this.target = target;
        this.source = source;
    }

    @Override
    public void run() {
        Bitmap bitmap = UnicornCore.getOptions().imageLoader.loadImageSync(source, 0, 0);
        Handler main = new Handler(Looper.getMainLooper());
        if (bitmap != null) {
            main.post(new AnimatedBitmapDrawableUpdater(this, bitmap));
        } else {
            main.post(new AnimatedDefaultDrawableUpdater(this));
        }
    }
}
