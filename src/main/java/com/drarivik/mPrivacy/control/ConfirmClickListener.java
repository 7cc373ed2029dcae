/*
 * Routes clicks on the confirm screen: the activity's okButton starts the confirm flow, and any
 * other view sends the user home.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final ConfirmActivity activity;

	ConfirmClickListener(ConfirmActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (view.equals(activity.okButton)) {
			activity.startConfirmFlow();
		} else {
			activity.goHome();
		}
	}
}
