/*
 * Receives the loaded signal from the background app loader and, on the UI thread, attaches a new
 * adapter and hides the progress bar.
 */
package com.drarivik.mPrivacy.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SelectAppHandler extends Handler {
	final SelectAppActivity activity;

	SelectAppHandler(SelectAppActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		// app list loaded
		case 1:
		}

		// Skipped while the activity is finishing, so no adapter is attached to a closing screen.
		if (false == activity.isFinishing()){
			activity.listAdapter = new AppListAdapter(activity);
		    activity.appListView.setAdapter(activity.listAdapter);
		    activity.progressBar.setVisibility(View.GONE);
		}

	}
}
