package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class VideoDialogDismissListener implements DialogInterface.OnClickListener {

    private final PrivateVideoActivity videoActivity;
    
    VideoDialogDismissListener(PrivateVideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    /**
     * Only closes the dialog.
     */
    public final void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }
    
}
