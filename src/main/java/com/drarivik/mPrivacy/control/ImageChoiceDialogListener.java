/*
 * Handles a choice from an item's options dialog. It marks the item at index as selected, then
 * starts decryption for option 0 or delete confirmation for option 1; option 2 only shows the
 * stored message.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.widget.Toast;

final class ImageChoiceDialogListener implements DialogInterface.OnClickListener {

    final PrivateImageActivity imageActivity;
    private final int index;
    private final String message;

    ImageChoiceDialogListener(PrivateImageActivity imageActivity, int index,
            String message) {
        this.imageActivity = imageActivity;
        this.index = index;
        this.message = message;
    }

    public final void onClick(DialogInterface dialog, int option) {
        switch (option) {
        case 0:
            // The mark is set before the call so the selection holds this item when the next step
            // runs.
            imageActivity.imageAdapter.selectedItems.append(index, true);
            imageActivity
                    .decryptImages();
            break;
        case 1:
            imageActivity.imageAdapter.selectedItems.append(index, true);
            imageActivity.confirmDelete();
            break;
        case 2:
            Toast.makeText(imageActivity.getApplicationContext(), message,
                    2000).show();
        default:
            break;
        }
    }
}
