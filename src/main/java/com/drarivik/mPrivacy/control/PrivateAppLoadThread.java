/*
 * Background thread that fills the activity's app list through loadInstalledApps and then posts
 * message 1 to the activity's handler, so the views are updated on the main thread.
 */
package com.drarivik.mPrivacy.control;

import android.os.Message;

final class PrivateAppLoadThread extends Thread {
    final PrivateAppActivity activity;

    PrivateAppLoadThread(PrivateAppActivity privateAppActivity) {
        this.activity = privateAppActivity;
    }

    @Override
    public final void run() {
        this.activity.loadInstalledApps();
        Message obtainMessage = this.activity.handler.obtainMessage();
        obtainMessage.what = 1;
        this.activity.handler.sendMessage(obtainMessage);
    }
}
