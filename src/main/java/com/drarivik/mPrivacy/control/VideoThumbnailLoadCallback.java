package com.drarivik.mPrivacy.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.util.ImageFiles;
import com.drarivik.common.util.ImageLoadCallback;

/**
 * Shows a loaded thumbnail in the grid cell tagged with tag and saves it under path.
 */
final class VideoThumbnailLoadCallback implements ImageLoadCallback {
    final VideoAdapter adapter;
    final String tag;
    final String path;

    VideoThumbnailLoadCallback(VideoAdapter paramVideoAdapter, String paramString1, String paramString2) {
        this.adapter = paramVideoAdapter;
        this.tag = paramString1;
        this.path = paramString2;
    }

    @Override
    public final void onImageLoaded(Bitmap paramFile) {
        ImageView localImageView = (ImageView) this.adapter.activity.gridView.findViewWithTag(this.tag);
        // If no view in the grid has this tag, nothing is shown or saved.
        if (localImageView != null)
            if (paramFile == null) {
                localImageView.setImageResource(R.drawable.video_logo);
                ImageFiles.saveThumbnail(this.path, BitmapFactory.decodeResource(this.adapter.activity.getResources(), R.drawable.video_logo));
            } else {
                localImageView.setImageBitmap(paramFile);
                ImageFiles.saveThumbnail(this.path, paramFile);
            }
    }

    @Override
    public final void onLoadStarted() {
    }
}
