/*
 * Stores the bound crypt service's interface on the image activity when the binding connects.
 * Until then cryptService keeps whatever value the activity had, and a disconnect changes nothing.
 */
package com.drarivik.mPrivacy.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drarivik.mPrivacy.remote.CryptServiceStub;

final class ImageServiceConnection implements ServiceConnection {
    
    final PrivateImageActivity imageActivity;

    ImageServiceConnection(PrivateImageActivity imageActivity) {
        this.imageActivity = imageActivity;
    }
    
    public final void onServiceDisconnected(ComponentName name) {
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        imageActivity.cryptService = CryptServiceStub.asInterface(service);
    }
    
}
