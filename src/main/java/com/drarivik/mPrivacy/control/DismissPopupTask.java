package com.drarivik.mPrivacy.control;

final class DismissPopupTask implements Runnable {
	final PrivateAccountActivity activity;

	DismissPopupTask(PrivateAccountActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// Cleared after dismissing, so a second run does nothing.
		if (this.activity.popupWindow != null) {
			this.activity.popupWindow.dismiss();
			this.activity.popupWindow = null;
		}
	}
}
