/*
 * Holds one grid entry: plain and encrypted paths, size, title, thumbnail and a selected flag.
 * ImageGridAdapter.addItem fills the package-private fields directly, and selection changes
 * through setSelected so it can match the adapter's checkedPositions.
 */
package com.drarivik.mPrivacy.update;

import android.graphics.Bitmap;

public final class MediaItem {
	final ImageGridAdapter owner;
    /**
     * Updated together with checkedPositions by ImageGridAdapter.selectAll and ItemClickListener;
     * getView reads it to set the checkbox.
     */
    boolean selected;
    Bitmap thumbnail;
    /**
     * Location of the decrypted file; doDecrypt restores to it and stops early if a file already
     * exists there.
     */
    String path;
    String encryptedPath;
    long size;
    String title;
	public MediaItem(ImageGridAdapter owner) {
		this.owner = owner;
	}
	
	private MediaItem(ImageGridAdapter ownerAdapter,Bitmap bitmap, boolean selected) {
		this.owner = ownerAdapter;
		this.selected = selected;
		this.thumbnail = bitmap;

	}
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	public final boolean isSelected() {
		return this.selected;
	}
	private void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
	private Bitmap getThumbnail() {
		return this.thumbnail;
	}
	private void setPath(String path) {
		this.path = path;
	}
	public final String getPath() {
		return this.path;
	}
	private void setEncryptedPath(String encryptedPath) {
		this.encryptedPath = encryptedPath;
	}
	public final String getEncryptedPath() {
		return this.encryptedPath;
	}
	private void setTitle(String title) {
		this.title = title;
	}
	private String getTitle() {
		return this.title;
	}
	private void setSize(long size) {
		this.size = size;
	}
	public final long getSize() {
		return this.size;
	}
}
