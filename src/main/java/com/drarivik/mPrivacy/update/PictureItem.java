/*
 * Pairs a title with a drawable resource id; PictureAdapter reads both through the public getters
 * when it binds a cell.
 */
package com.drarivik.mPrivacy.update;

final class PictureItem {
	private String title;
	private int imageRes;

	public PictureItem() {
	}

	public PictureItem(String title, int imageRes) {
		this.title = title;
		this.imageRes = imageRes;
	}

	public final String getTitle() {
		return title;
	}

	private void setTitle(String title) {
		this.title = title;
	}



	public final int getImageRes() {
		return imageRes;
	}

	private void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}
}
