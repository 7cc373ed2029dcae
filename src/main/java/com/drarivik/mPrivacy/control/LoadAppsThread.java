package com.drarivik.mPrivacy.control;

import android.os.Message;

final class LoadAppsThread extends Thread {
	final SelectAppActivity activity;

	LoadAppsThread(SelectAppActivity activity) {
		this.activity = activity;
	}

	/**
	 * Loads the apps on this thread, then signals uiHandler to build the adapter.
	 */
	public final void run() {
		activity.loadLauncherApps();
		Message message = activity.uiHandler.obtainMessage();
        // tells the handler that the app list is loaded
        message.what = 1;
        activity.uiHandler.sendMessage(message);
	}
}
