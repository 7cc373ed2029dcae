/*
 * Dialog button handler that replaces the video screen with a fresh instance of itself.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.content.Intent;

final class RestartActivityClickListener implements
		DialogInterface.OnClickListener {
	final PrivateVideoActivity activity;

	RestartActivityClickListener(PrivateVideoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,int which) {
		dialog.dismiss();
		// The new instance starts before this one finishes, so the task is never left without the
		// screen.
		Intent intent = new Intent(activity
				.getApplicationContext(), PrivateVideoActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
