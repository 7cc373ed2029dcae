package com.drarivik.mPrivacy.monitor;

import android.os.Handler;
import android.os.Message;

/**
 * Every message falls through to Handler's default handling; no code is acted on.
 */
final class MonitorHandler extends Handler {

    final MonitorService app;

    MonitorHandler(final MonitorService svc) {
        this.app = svc;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        default:
            break;
        }
        super.handleMessage(msg);
    }

}
