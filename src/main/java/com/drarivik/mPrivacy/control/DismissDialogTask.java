/*
 * Runnable that closes the video activity's popup if one is open and clears the field, so running
 * it again does nothing.
 */
package com.drarivik.mPrivacy.control;

final class DismissDialogTask implements Runnable {
	final PrivateVideoActivity activity;

	DismissDialogTask(PrivateVideoActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (this.activity.popupWindow != null) {
			this.activity.popupWindow.dismiss();
			this.activity.popupWindow = null;
		}
	}
}
