/*
 * Image getter for rich text in a TextView: each image first shows the placeholder, and a task
 * loads the real picture through the customer-service image loader. A ".gif" (animated) source is
 * loaded as a still frame on a worker thread by an AnnexImageFallbackTask and kept in the
 * placeholder's box; any other source goes through the loader's asynchronous load.
 */
package com.qiyukf;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bridanix.library.base.thread.ThreadPool;
import com.qiyukf.unicorn.UnicornCore;

import java.util.Locale;

public final class AnnexImageGetter implements Html.ImageGetter {
    final TextView textView;
    final AnnexPlaceholder placeholder;

    public AnnexImageGetter(TextView textView) {
        this.textView = textView;
        this.placeholder = new AnnexPlaceholder(textView.getContext());
    }

    @Override
    public Drawable getDrawable(String source) {
        AnnexDrawable target = new AnnexDrawable(placeholder.getDrawable());
        if (source.toLowerCase(Locale.ROOT).endsWith(".gif")) {
            ThreadPool.get().execute(new AnnexImageFallbackTask(this, target, source));
        } else {
            UnicornCore.getOptions().imageLoader.loadImage(source, 0, 0, new AnnexImageTask(this, target));
        }
        return target;
    }
}
