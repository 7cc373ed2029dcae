/*
 * Confirms deletion on the video screen: the adapter processes its checked items with the remote
 * controller, passing false where the image screen passes true, and then the view updates.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class VideoDeleteConfirmListener implements DialogInterface.OnClickListener {

    final PrivateVideoActivity videoActivity;
    
    VideoDeleteConfirmListener(PrivateVideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        videoActivity.mediaAdapter.processSelected(false, videoActivity.remoteController);
        videoActivity.updateView();
        dialog.dismiss();        
    }
    
}
