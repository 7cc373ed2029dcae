/*
 * Dialog button handler that closes the image picker and opens the private image screen.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenImageClickListener implements DialogInterface.OnClickListener {
	final SelectImageActivity activity;

	OpenImageClickListener(SelectImageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,int which) {
		dialog.dismiss();

		Intent intent = new Intent(activity.getApplicationContext(), PrivateImageActivity.class);
		// With CLEAR_TOP, an existing private image screen in the task is reused and the screens
		// above it are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
