package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class ExitForUninstallListener implements DialogInterface.OnClickListener {
	final RestoreAlertActivity activity;

	ExitForUninstallListener(RestoreAlertActivity paramRestoreAlertActivity) {
		this.activity = paramRestoreAlertActivity;
	}

	/**
	 * Any button on this dialog leads straight to exitForUninstall.
	 */
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		activity.exitForUninstall();
	}
}
