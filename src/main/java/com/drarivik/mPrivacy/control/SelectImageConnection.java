/*
 * Stores the crypt service proxy in SelectImageActivity's cryptService once the bind connects; a
 * disconnect leaves it unchanged.
 */
package com.drarivik.mPrivacy.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drarivik.mPrivacy.remote.CryptServiceStub;

final class SelectImageConnection implements ServiceConnection {
	final SelectImageActivity activity;

	SelectImageConnection(SelectImageActivity activity) {
		this.activity = activity;
	}

	public final void onServiceConnected(ComponentName name,IBinder service){
		activity.cryptService = CryptServiceStub.asInterface(service);
	}

	public final void onServiceDisconnected(ComponentName name){
	}
}
