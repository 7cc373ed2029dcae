package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class SelectImageDismissListener implements DialogInterface.OnClickListener {
	final SelectImageActivity activity;

    SelectImageDismissListener(SelectImageActivity paramSelectImageActivity) {
		this.activity = paramSelectImageActivity;
	}

	/**
	 * Refreshes the grid before closing, whichever button was pressed.
	 */
	public final void onClick(DialogInterface paramDialogInterface,int paramInt) {
		activity.refreshGrid();
		paramDialogInterface.dismiss();
	}
}
