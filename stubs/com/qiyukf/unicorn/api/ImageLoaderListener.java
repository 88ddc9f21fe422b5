/* Stand-in for the customer-service SDK (not served): the answer of an image load. */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable throwable);
}
