/*
 * Dialog button handler that only dismisses its dialog, leaving the video activity and any running
 * task as they are.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class ContinueVideoTaskListener implements DialogInterface.OnClickListener {
	final PrivateVideoActivity activity;

	ContinueVideoTaskListener(PrivateVideoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}
