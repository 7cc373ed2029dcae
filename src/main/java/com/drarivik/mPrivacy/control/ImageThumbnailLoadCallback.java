/*
 * Completes an asynchronous thumbnail load for ImageAdapter. It finds the grid cell still tagged
 * with this path and draws the bitmap or the placeholder, saving a received bitmap to the
 * thumbnail path. Load failures are ignored.
 */
package com.drarivik.mPrivacy.control;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.util.ImageFiles;
import com.drarivik.common.util.ImageLoadCallback;

final class ImageThumbnailLoadCallback implements ImageLoadCallback
{
    final ImageAdapter adapter;
    final String path;
    final String thumbnailPath;
    
    ImageThumbnailLoadCallback(final ImageAdapter adapter_, final String path_, final String thumbnailPath_)
    {
        adapter = adapter_;
        path = path_;
        thumbnailPath = thumbnailPath_;
    }
    
    @Override
    public void onLoaded(Bitmap bmp){
        
        // If no cell in the grid carries this tag, nothing is drawn or saved.
        ImageView temp =  (ImageView)adapter.activity.gridView.findViewWithTag(path);

        if(temp != null) {
            if(null == bmp) {
                temp.setImageResource(R.drawable.loadingbitmap);
            } else {
                temp.setImageBitmap(bmp);
                ImageFiles.saveThumbnail(thumbnailPath, bmp);
            }
        }
    }

    @Override
    public void onLoadFailed(){
    }
}
