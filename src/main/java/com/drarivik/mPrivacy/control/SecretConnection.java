/*
 * Stores the remote proxy for the bound service in SecretActivity's remoteService once the bind
 * connects.
 */
package com.drarivik.mPrivacy.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drarivik.mPrivacy.remote.AppLockStub;

final class SecretConnection implements ServiceConnection {
	final SecretActivity activity;

	SecretConnection(SecretActivity activity) {
		this.activity = activity;
	}

	public final void onServiceConnected(ComponentName name,IBinder service){
		activity.remoteService = AppLockStub.asInterface(service);
	}

	/**
	 * A disconnect leaves the last proxy in remoteService.
	 */
	public final void onServiceDisconnected(ComponentName name)
	{
	}
}
