package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class ImageDeleteCancelListener implements DialogInterface.OnClickListener {

    private final PrivateImageActivity imageActivity;

    ImageDeleteCancelListener(PrivateImageActivity imageActivity) {
        this.imageActivity = imageActivity;
    }

    /**
     * Closes the dialog; outside edit mode it also drops the item a long press selected.
     */
    public final void onClick(DialogInterface dialog, int which) {
        if (!imageActivity.imageAdapter.isEditMode()) imageActivity.imageAdapter.selectedItems.clear();
        dialog.dismiss();
    }
    
}
