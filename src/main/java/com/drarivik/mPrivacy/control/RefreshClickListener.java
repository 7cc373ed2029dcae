package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class RefreshClickListener implements DialogInterface.OnClickListener {
	final PrivateVideoActivity activity;

	RefreshClickListener(PrivateVideoActivity paramPrivateVideoActivity) {
		this.activity = paramPrivateVideoActivity;
	}

	/**
	 * Refreshes the activity's view, then closes the dialog, whichever button was pressed.
	 */
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		this.activity.updateView();
		paramDialogInterface.dismiss();
	}
}
