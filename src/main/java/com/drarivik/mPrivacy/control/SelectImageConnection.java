package com.drarivik.mPrivacy.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drarivik.mPrivacy.remote.CryptServiceStub;

final class SelectImageConnection implements ServiceConnection {
	final SelectImageActivity activity;

	SelectImageConnection(SelectImageActivity paramSelectImageActivity) {
		this.activity = paramSelectImageActivity;
	}

	public final void onServiceConnected(ComponentName paramComponentName,IBinder paramIBinder){
		// Stores the crypt service proxy. A disconnect leaves it set, since onServiceDisconnected
		// is empty.
		activity.cryptService = CryptServiceStub.asInterface(paramIBinder);
	}

	public final void onServiceDisconnected(ComponentName paramComponentName){
	}
}
