/*
 * Service connection for the video picker. Once bound, it wraps the binder with
 * CryptServiceStub.asInterface into remoteService, which CancelVideoEncryptListener calls. A
 * disconnect leaves the field as it was.
 */
package com.drarivik.mPrivacy.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drarivik.mPrivacy.remote.CryptServiceStub;

final class SelectVideoConnection implements ServiceConnection
{
    final SelectVideoActivity activity;

    SelectVideoConnection(final SelectVideoActivity activity_)
    {
        activity = activity_;
    }
  
    @Override
    public void onServiceDisconnected(ComponentName name){
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service){
        activity.remoteService = CryptServiceStub.asInterface(service);
    }
}
