/*
 * Dialog button handler that refreshes the image activity's view and then closes the dialog;
 * nothing else changes.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class ImageRefreshDismissListener implements DialogInterface.OnClickListener {

    private final PrivateImageActivity imageActivity;
    
    ImageRefreshDismissListener(PrivateImageActivity imageActivity) {
        this.imageActivity = imageActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        imageActivity.refreshView();
        dialog.dismiss();
    }

}
