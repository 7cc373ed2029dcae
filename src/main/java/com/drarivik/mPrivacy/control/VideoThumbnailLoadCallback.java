/*
 * Receives a loaded video thumbnail, shows it in the grid cell whose tag matches and saves it for
 * the video path. A null bitmap is replaced by the video logo drawable, which is then shown and
 * saved instead.
 */
package com.drarivik.mPrivacy.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.util.ImageFiles;
import com.drarivik.common.util.ImageLoadCallback;

final class VideoThumbnailLoadCallback implements ImageLoadCallback {
    final VideoAdapter adapter;
    final String tag;
    final String path;

    VideoThumbnailLoadCallback(VideoAdapter videoAdapter, String tag, String path) {
        this.adapter = videoAdapter;
        this.tag = tag;
        this.path = path;
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap) {
        // The view is looked up by tag when the image arrives. If no view carries the tag, nothing
        // is shown or saved.
        ImageView imageView = (ImageView) this.adapter.activity.gridView.findViewWithTag(this.tag);
        if (imageView != null)
            if (bitmap == null) {
                imageView.setImageResource(R.drawable.video_logo);
                ImageFiles.saveThumbnail(this.path, BitmapFactory.decodeResource(this.adapter.activity.getResources(), R.drawable.video_logo));
            } else {
                imageView.setImageBitmap(bitmap);
                ImageFiles.saveThumbnail(this.path, bitmap);
            }
    }

    @Override
    public final void onLoadStarted() {
    }
}
