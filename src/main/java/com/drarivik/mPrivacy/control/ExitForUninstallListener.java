/*
 * Dialog button handler that hands off to the restore activity's exitForUninstall, ignoring which
 * button was pressed.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class ExitForUninstallListener implements DialogInterface.OnClickListener {
	final RestoreAlertActivity activity;

	ExitForUninstallListener(RestoreAlertActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		activity.exitForUninstall();
	}
}
