package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class VideoDeleteCancelListener implements DialogInterface.OnClickListener {

    private final PrivateVideoActivity videoActivity;
    
    VideoDeleteCancelListener(PrivateVideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    /**
     * Closes the dialog; outside edit mode it also drops the mark a long-press delete set.
     */
    public final void onClick(DialogInterface dialog, int which) {
        if (!videoActivity.mediaAdapter.isEditMode()) videoActivity.mediaAdapter.checkedItems.clear();
        dialog.dismiss();
    }
    
}
