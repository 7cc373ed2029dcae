/*
 * Receives a loaded thumbnail for one path and puts it into whichever grid image view still
 * carries that path as its tag.
 */
package com.drarivik.mPrivacy.update;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drarivik.common.util.ImageLoadCallback;
import com.drarivik.mPrivacy.R;

final class ThumbnailCallback implements ImageLoadCallback {
    final String path;
    final ImageGridAdapter adapter;

    ThumbnailCallback(ImageGridAdapter adapter, String path) {
    	this.adapter=adapter;
        this.path=path;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // getView tags each image view with its path, so a cell rebound to another file no longer
        // matches and is left alone; a null bitmap restores the loading drawable.
        ImageView imageView = (ImageView) adapter.gridView.findViewWithTag(this.path);
        if(imageView != null) {
            if(bitmap==null) {
                imageView.setImageResource(R.drawable.loadingbitmap);
                return;
            }
            imageView.setImageBitmap(bitmap);
            return;
        }
    }

    @Override
    public final void onLoadStarted() {
    }
}
