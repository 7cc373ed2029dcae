/*
 * Groups the check box, thumbnail image, frame container and title text views of one video grid
 * cell, with a reference to the adapter it serves.
 */
package com.drarivik.mPrivacy.control;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class VideoViewHolder {
    final VideoAdapter adapter;
    public CheckBox checkBox;
    public ImageView thumbnailView;
    public FrameLayout container;
    public TextView titleView;

    VideoViewHolder(VideoAdapter adapter) {
        this.adapter = adapter;
    }
}
