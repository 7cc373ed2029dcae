package com.drarivik.mPrivacy.monitor;

import android.os.Binder;

/**
 * Holds the service; its constructor and getter are private, so only this class can use them.
 */
public final class MonitorBinder extends Binder {
    final MonitorService app;

    private MonitorBinder(final MonitorService svc) {
        this.app = svc;
    }

    private MonitorService getService() {
        return this.app;
    }
}
