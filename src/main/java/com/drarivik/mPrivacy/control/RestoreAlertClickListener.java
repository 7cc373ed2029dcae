/*
 * Maps the restore alert's three buttons: keep goes home, delete asks for confirmation, cancel
 * exits for uninstall; other views are ignored.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

final class RestoreAlertClickListener implements View.OnClickListener {
	final RestoreAlertActivity activity;

	RestoreAlertClickListener(RestoreAlertActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (view.equals(activity.keepButton)) {
			activity.goHome();
		} else if (view.equals(activity.deleteButton)) {
			activity.showDeleteWarning();
		} else if (view.equals(activity.cancelButton)) {
			activity.exitForUninstall();
		}
	}
}
