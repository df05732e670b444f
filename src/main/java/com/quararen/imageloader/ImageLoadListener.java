package com.quararen.imageloader;

import android.graphics.Bitmap;

/** Gets the loaded bitmap, or the reason the load failed. */
public interface ImageLoadListener {

    void onSuccess(Bitmap bitmap);

    void onFailed(Throwable e);
}
