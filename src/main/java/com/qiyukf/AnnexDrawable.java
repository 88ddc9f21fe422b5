/*
 * The drawable an image span holds: it draws whatever drawable was last set on it. With keepBounds
 * false it takes the new drawable's own size; with true the drawable is drawn in the current box.
 */
package com.qiyukf;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

final class AnnexDrawable extends Drawable {
    private Drawable drawable;

    AnnexDrawable(Drawable placeholder) {
        setBounds(placeholder.getBounds());
        this.drawable = placeholder;
    }

    void setDrawable(Drawable drawable, boolean keepBounds) {
        if (!keepBounds) {
            setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        drawable.setBounds(getBounds());
        this.drawable = drawable;
        invalidateSelf();
    }

    Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
