/* Hands out a fresh placeholder drawable, sized to its own intrinsic size, for each image. */
package com.qiyukf;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.qiyukf.unicorn.R;

final class AnnexPlaceholder {
    private final Context context;

    AnnexPlaceholder(Context context) {
        this.context = context;
    }

    Drawable getDrawable() {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ysf_image_placeholder);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
