/*
 * Starts the player for the stored file, then writes false under showopenvideo2 in the video
 * activity's preferences.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.io.File;

final class VideoPromptDismissListener implements DialogInterface.OnClickListener {

    private final PrivateVideoActivity videoActivity;
    private final File file;
    
    VideoPromptDismissListener(PrivateVideoActivity videoActivity, File file) {
        this.videoActivity = videoActivity;
        this.file = file;
    }

    public final void onClick(DialogInterface d, int which) {
        videoActivity.launchPlayer(this.file);
        SharedPreferences.Editor mySharedPreferencesEditor = videoActivity.preferences
                .edit();
        mySharedPreferencesEditor.putBoolean("showopenvideo2", false);
        // commit writes the change to storage synchronously on the calling thread, unlike apply.
        mySharedPreferencesEditor.commit();
    }
    
}
