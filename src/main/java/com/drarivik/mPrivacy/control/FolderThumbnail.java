/*
 * Plain holder for a folder's thumbnail, item count and path.
 */
package com.drarivik.mPrivacy.control;

import android.graphics.Bitmap;

final class FolderThumbnail {
	Bitmap thumbnail;
	int count = 0;
	String path = "";
}
