/*
 * Receives the binder when a bound service connects and stores it on the activity as a remote
 * interface; a disconnect leaves that stored reference unchanged.
 */
package com.drarivik.mPrivacy.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drarivik.mPrivacy.remote.AppLockStub;

final class NumPasswordConnection implements ServiceConnection {
    final NumPasswordActivity activity;

    NumPasswordConnection(NumPasswordActivity activity) {
        this.activity = activity;
    }

    public final void onServiceDisconnected(ComponentName componentName) {
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Wraps the raw binder in the AppLockStub interface so the activity's later calls go
        // through the bound service.
        this.activity.remoteService = AppLockStub.asInterface(iBinder);
    }
}
