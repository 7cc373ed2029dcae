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
                Long result = msg.getData().getLong("result");
                this.manager.downloadDialog.setProgress((int) (result / 1024));
                break;
            default:
                break;
        }
    }
}
