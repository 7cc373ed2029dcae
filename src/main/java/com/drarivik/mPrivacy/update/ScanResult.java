/*
 * One scanned folder: its path, the image files found directly in it, their count and a thumbnail.
 */
package com.drarivik.mPrivacy.update;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public final class ScanResult {
	public String folder;
	public Drawable thumbnail;
	public int count = 0;
	public ArrayList files = new ArrayList();
}
