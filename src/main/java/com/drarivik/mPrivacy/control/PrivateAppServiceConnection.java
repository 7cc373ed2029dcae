/*
 * Connection to the app-lock service: on connect it wraps the binder with AppLockStub.asInterface
 * and stores the result in the activity's remoteService, and a disconnect leaves that field as it
 * was.
 */
package com.drarivik.mPrivacy.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drarivik.mPrivacy.remote.AppLockStub;

final class PrivateAppServiceConnection implements ServiceConnection {
    final PrivateAppActivity activity;

    PrivateAppServiceConnection(PrivateAppActivity privateAppActivity) {
        this.activity = privateAppActivity;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.activity.remoteService = AppLockStub.asInterface(iBinder);
    }
}
