/*
 * Caches one grid cell's image, checkbox, click frame and label (set only in mode 2), so
 * ImageGridAdapter and its click listeners can reach them without lookups.
 */
package com.drarivik.mPrivacy.update;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class CheckableItemHolder {
	final ImageGridAdapter adapter;
    public ImageView image;
    public CheckBox checkBox;
	public FrameLayout frame;
	public TextView label;
	
	CheckableItemHolder(ImageGridAdapter imageAdapter) {
		adapter = imageAdapter;
	}
}
