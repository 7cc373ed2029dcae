/*
 * Caches a grid cell's click area, image and check box, so ImageAdapter.getView skips findViewById
 * on recycled cells.
 */
package com.drarivik.mPrivacy.control;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class ImageViewHolder
{
    public FrameLayout clickLayout;
    public ImageView imageView;
    public CheckBox checkBox;
    final ImageAdapter adapter; 

    ImageViewHolder(final ImageAdapter adapter_){
        adapter = adapter_;
    }
}
