/*
 * Handler bound to the Looper of the thread that built the UpdateManager; it runs posted tasks and
 * turns download messages into bar progress.
 */
package com.drarivik.mPrivacy.update;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final UpdateManager manager;

    ProgressHandler(UpdateManager updateManager) {
        this.manager = updateManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                break;
            case 1:
                // Bytes are divided by 1024 to match the kilobyte max; e.g. 10240 bytes so far
                // sets progress 10.
                this.manager.downloadDialog.setProgress((int) (msg.getData().getLong("result") / 1024));
                break;
            default:
                break;
        }
    }
}
