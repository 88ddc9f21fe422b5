/*
 * Runnable for an AnnexImageFallbackTask that wraps the bitmap in a BitmapDrawable and passes true
 * to setDrawable. It then re-sets the text so the view draws the new drawable.
 */
package com.qiyukf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class AnimatedBitmapDrawableUpdater implements Runnable {
    final Bitmap bitmap;
    final AnnexImageFallbackTask task;

    AnimatedBitmapDrawableUpdater(AnnexImageFallbackTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.task.target.setDrawable(new BitmapDrawable(this.task.outer.textView.getResources(), this.bitmap), true);
        this.task.outer.textView.setText(this.task.outer.textView.getText());
    }
}
