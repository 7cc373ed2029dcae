/*
 * Confirms deletion: the adapter processes its selected items with the crypt service, passing
 * true, and the view is refreshed before the dialog closes.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class ImageDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PrivateImageActivity imageActivity;

    public ImageDeleteConfirmListener(PrivateImageActivity imageActivity) {
        this.imageActivity = imageActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        imageActivity.imageAdapter.processSelected(true, imageActivity.cryptService);
        imageActivity.refreshView();
        dialog.dismiss();

    }
}
