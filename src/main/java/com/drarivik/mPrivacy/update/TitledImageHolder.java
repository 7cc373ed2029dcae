/*
 * Caches one picture_item cell's title and image views for PictureAdapter.
 */
package com.drarivik.mPrivacy.update;

import android.widget.ImageView;
import android.widget.TextView;

final class TitledImageHolder {
	public ImageView image;
	public TextView title;
}
