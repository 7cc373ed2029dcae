package com.drarivik.mPrivacy.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drarivik.mPrivacy.remote.AppLockStub;

/**
 * Binds the video screen to the remote service by storing its proxy on the activity.
 */
final class PrivateVideoConnection implements ServiceConnection {
	final PrivateVideoActivity activity;

	PrivateVideoConnection(PrivateVideoActivity paramPrivateVideoActivity) {
		this.activity = paramPrivateVideoActivity;
	}
	
	public final void onServiceConnected(ComponentName paramComponentName,IBinder paramIBinder)
	{
		// A disconnect leaves this field set, since onServiceDisconnected does nothing.
		this.activity.remoteVideoService = AppLockStub.asInterface(paramIBinder);
	}

	public final void onServiceDisconnected(ComponentName paramComponentName)
	{
	}
}
