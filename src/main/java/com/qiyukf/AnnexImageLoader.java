/*
 * Receives the result of an asynchronous image load for one row of the selection list and puts the
 * bitmap into that row's image view. On failure it only logs the error.
 */
package com.qiyukf;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.mediaselect.internal.entity.Item;

final class AnnexImageLoader implements ImageLoaderListener {
    final SelectAnnexAdapter.ViewHolder holder;
    final Item item;

    AnnexImageLoader(SelectAnnexAdapter.ViewHolder holder, Item item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onLoadComplete(@NonNull Bitmap bitmap) {
        // If the tag is null or is not a String, the check below throws inside the try. The bitmap
        // is then dropped and the error is logged, so the callback does not crash.
        try {
            // Only show the bitmap if the view still belongs to this item
            if (((String) this.holder.imageView.getTag()).equals(item.uri.toString())) {
                this.holder.imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            AbsUnicornLog.e("SelectAnnexAdapter", "SelectAnnexAdapter setBigPic is error", e);
        }
    }

    @Override
    public void onLoadFailed(Throwable error) {
        // A null error is ignored. In either case the image view is left unchanged.
        if (error != null) {
            AbsUnicornLog.e("SelectAnnexAdapter", "ImageEngineImpl loadImage is error", error);
        }
    }
}
