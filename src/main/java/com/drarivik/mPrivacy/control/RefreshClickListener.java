/*
 * Dialog button handler that refreshes the video list, then dismisses the dialog.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class RefreshClickListener implements DialogInterface.OnClickListener {
	final PrivateVideoActivity activity;

	RefreshClickListener(PrivateVideoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		this.activity.updateView();
		dialog.dismiss();
	}
}
