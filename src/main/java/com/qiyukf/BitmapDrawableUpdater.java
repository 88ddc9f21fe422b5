/*
 * Runnable that wraps a loaded bitmap in a BitmapDrawable built with the text view's resources and
 * sets it on the task's target, passing false.
 */
package com.qiyukf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class BitmapDrawableUpdater implements Runnable {
    final Bitmap bitmap;
    final AnnexImageTask task;

    BitmapDrawableUpdater(AnnexImageTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.task.target.setDrawable(new BitmapDrawable(this.task.outer.textView.getResources(), this.bitmap), false);
        // Setting the same text again makes the text view redraw, picking up the changed drawable.
        this.task.outer.textView.setText(this.task.outer.textView.getText());
    }
}
