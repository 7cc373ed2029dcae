/*
 * Pairs a Bitmap with a name for BitmapCache, always passing a size of 0 up to CacheEntry.
 */
package com.drarivik.mPrivacy.cache;

import android.graphics.Bitmap;

public final class BitmapEntry extends CacheEntry {

    Bitmap bitmap;

    public BitmapEntry(Bitmap bitmap, String name) {
        super(name, 0);
        this.bitmap = bitmap;
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

}
