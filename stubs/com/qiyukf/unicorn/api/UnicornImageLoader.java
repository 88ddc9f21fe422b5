/* Stand-in for the customer-service SDK (not served): the image loader the app hands to it. */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    void loadImage(String uri, int width, int height, ImageLoaderListener listener);

    Bitmap loadImageSync(String uri, int width, int height);
}
