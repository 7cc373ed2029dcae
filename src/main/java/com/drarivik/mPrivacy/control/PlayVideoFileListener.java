/*
 * Dialog button handler that passes the file chosen when it was built to the video activity's
 * launchPlayer.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

import java.io.File;

final class PlayVideoFileListener implements DialogInterface.OnClickListener {

    private final PrivateVideoActivity videoActivity;
    private final File file;
    
    PlayVideoFileListener(PrivateVideoActivity videoActivity, File file) {
        this.videoActivity = videoActivity;
        this.file = file;
    }

    public final void onClick(DialogInterface d, int which) {
        videoActivity.launchPlayer(this.file);
    }
    
}
