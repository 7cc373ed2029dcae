package com.drarivik.common.util;

import android.graphics.Bitmap;

/**
 * 图片加载完成的回调，在主线程调用。加载器只调用 onImageLoaded。
 */
public interface ImageLoadCallback {

    default void onImageLoaded(Bitmap b) {
        onLoaded(b);
    }

    default void onLoaded(Bitmap b) {
        onBitmapLoaded(b);
    }

    default void onBitmapLoaded(Bitmap b) {
    }

    default void onLoadStarted() {
    }

    default void onLoadFailed() {
    }

    default void onLoadReset() {
    }
}
