/*
 * Stores the remote proxy for the bound service in the video activity's remoteVideoService when
 * the bind connects.
 */
package com.drarivik.mPrivacy.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drarivik.mPrivacy.remote.AppLockStub;

final class PrivateVideoConnection implements ServiceConnection {
	final PrivateVideoActivity activity;

	PrivateVideoConnection(PrivateVideoActivity activity) {
		this.activity = activity;
	}
	
	public final void onServiceConnected(ComponentName name,IBinder service)
	{
		this.activity.remoteVideoService = AppLockStub.asInterface(service);
	}

	/**
	 * A disconnect leaves the last proxy in remoteVideoService unchanged.
	 */
	public final void onServiceDisconnected(ComponentName name)
	{
	}
}
