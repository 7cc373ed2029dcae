package com.drarivik.mPrivacy.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drarivik.mPrivacy.remote.AppLockStub;

final class SecretConnection implements ServiceConnection {
	final SecretActivity activity;

	SecretConnection(SecretActivity paramSecretActivity) {
		this.activity = paramSecretActivity;
	}

	public final void onServiceConnected(ComponentName paramComponentName,IBinder paramIBinder){
		// Stores the binder proxy. A disconnect leaves it set, since onServiceDisconnected is
		// empty.
		activity.remoteService = AppLockStub.asInterface(paramIBinder);
	}

	public final void onServiceDisconnected(ComponentName paramComponentName)
	{
	}
}
