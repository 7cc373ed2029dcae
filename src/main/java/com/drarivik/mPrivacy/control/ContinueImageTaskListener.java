/*
 * Dialog button handler that closes the dialog it was clicked in and changes nothing else in the
 * image activity.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class ContinueImageTaskListener implements DialogInterface.OnClickListener {

    private final PrivateImageActivity imageActivity;
    ContinueImageTaskListener(PrivateImageActivity imageActivity) {
        this.imageActivity = imageActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
