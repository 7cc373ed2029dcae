package com.drarivik.mPrivacy.control;

import android.view.View;

final class RestoreAlertClickListener implements View.OnClickListener {
	final RestoreAlertActivity activity;

	RestoreAlertClickListener(RestoreAlertActivity paramRestoreAlertActivity) {
		this.activity = paramRestoreAlertActivity;
	}

	public final void onClick(View paramView) {
		// Views other than keep, delete and cancel are ignored; cancel goes to exitForUninstall.
		if (paramView.equals(activity.keepButton)) {
			activity.goHome();
		} else if (paramView.equals(activity.deleteButton)) {
			activity.showDeleteWarning();
		} else if (paramView.equals(activity.cancelButton)) {
			activity.exitForUninstall();
		}
	}
}
