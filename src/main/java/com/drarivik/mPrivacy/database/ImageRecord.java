/*
 * Concrete image record, built from decoded bytes or without an image; the Bitmap-taking
 * constructor is private, so only this class can call it.
 */
package com.drarivik.mPrivacy.database;

import android.graphics.Bitmap;

public final class ImageRecord extends BitmapRecord {

	private ImageRecord(int id, String path, Long size, String destPath, String destMd5,
			Bitmap bitmap) {
		super(id, path, size, destPath, destMd5, bitmap);
	}

	public ImageRecord(int id, String path, Long size, String destPath, String destMd5, byte[] bytes) {
		super(id, path, size, destPath, destMd5, bytes);
	}

	public ImageRecord(int id, String path, Long size, String destPath, String destMd5) {
		super(id, path, size, destPath, destMd5);
	}
}
