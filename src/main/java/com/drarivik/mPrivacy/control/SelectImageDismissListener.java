/*
 * Dialog button handler that refreshes the image grid, then dismisses the dialog.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class SelectImageDismissListener implements DialogInterface.OnClickListener {
	final SelectImageActivity activity;

    SelectImageDismissListener(SelectImageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,int which) {
		activity.refreshGrid();
		dialog.dismiss();
	}
}
