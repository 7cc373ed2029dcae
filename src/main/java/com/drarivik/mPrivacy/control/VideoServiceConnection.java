/*
 * Sets the video activity's remoteController to the crypt service interface once the binding
 * connects. A disconnect leaves the field unchanged, so it keeps the last interface.
 */
package com.drarivik.mPrivacy.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.drarivik.mPrivacy.remote.CryptServiceStub;

final class VideoServiceConnection implements ServiceConnection {

    final PrivateVideoActivity videoActivity;

    VideoServiceConnection(PrivateVideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    public final void onServiceDisconnected(ComponentName arg0) {
    }

    public final void onServiceConnected(ComponentName arg0, IBinder arg1) {
        videoActivity.remoteController = CryptServiceStub.asInterface(arg1);
    }
    
}
