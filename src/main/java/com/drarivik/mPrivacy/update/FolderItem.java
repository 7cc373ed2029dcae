/*
 * Plain holder for a folder's name, thumbnail view, icon and item count.
 */
package com.drarivik.mPrivacy.update;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class FolderItem {
	public String name;
	public ImageView thumbView;
	public Drawable icon;
	public int count;
}
