/*
 * Receives a folder thumbnail once loading ends and puts it into the grid cell tagged with that
 * folder's path, or shows the loading placeholder if no bitmap came back.
 */
package com.drarivik.mPrivacy.control;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drarivik.mPrivacy.R;
import com.drarivik.common.util.ImageLoadCallback;

final class FolderThumbnailLoadCallback implements ImageLoadCallback {
	final ImageFolderAdapter adapter;
	final String tag;

	FolderThumbnailLoadCallback(ImageFolderAdapter adapter, String s) {
		this.adapter = adapter;
		tag = s;
	}

	public final void onImageLoaded(Bitmap bm) {
		ImageView imageView = (ImageView) adapter.activity.gridView.findViewWithTag(tag);
		// Null when no visible cell carries the tag any more, such as after scrolling or reuse, so
		// the late result is dropped.
		if (imageView != null) {
			if (bm == null)
				imageView.setImageResource(R.drawable.loadingbitmap);
			else
				imageView.setImageBitmap(bm);
		}
	}

	public final void onLoadReset() {
	}
}
