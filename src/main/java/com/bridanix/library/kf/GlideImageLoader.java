/*
 * Implements UnicornImageLoader by loading bitmaps through Glide requests bound to the application
 * context. loadImage delivers the bitmap to the listener from a target sized by the caller.
 * loadImageSync blocks on the request result and returns null when it fails or is interrupted.
 */
package com.bridanix.library.kf;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import java.util.concurrent.ExecutionException;

public class GlideImageLoader implements UnicornImageLoader {
    /**
     * Application context, so a stored loader does not keep an activity alive.
     */
    private final Context context;

    public GlideImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadImage(String uri, final int width, final int height, final ImageLoaderListener listener) {
        // 尺寸未指定时使用原始尺寸
        int targetWidth = width > 0 ? width : Target.SIZE_ORIGINAL;
        int targetHeight = height > 0 ? height : Target.SIZE_ORIGINAL;
        Glide.with(context).asBitmap().load(uri).into(new CustomTarget(targetWidth, targetHeight) {
            public void deliverBitmap(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onLoadComplete(resource);
                }
            }

            // Start, clear and failure events are ignored, so the listener hears only of a
            // successful load.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
            }

            @Override
            public void onResourceReady(@NonNull Object resource, Transition transition) {
                // Casts the untyped resource and forwards it to deliverBitmap, which skips a null
                // listener.
                deliverBitmap((Bitmap) resource, transition);
            }
        });
    }

    @Override
    @Nullable
    public Bitmap loadImageSync(String uri, int width, int height) {
        // Stays null when get() throws ExecutionException or InterruptedException. The width and
        // height arguments are not used here.
        Bitmap result = null;
        try {
            result = Glide.with(context).asBitmap().load(uri).submit().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }
}
