/*
 * Handles the options dialog for one file row: decrypt (0) and delete (1) first replace the
 * adapter's selection with just this row's index before calling the activity, item 2 shows the
 * stored message in a toast, and the dialog closes for any choice.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.widget.Toast;

final class PrivateFileOptionsListener implements DialogInterface.OnClickListener {
    private final PrivateFileActivity activity;
    final int index;
    final String message;

    PrivateFileOptionsListener(PrivateFileActivity privateFileActivity, int index, String message) {
        this.activity = privateFileActivity;
        this.index = index;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Clearing first makes the batch decrypt act on this one file, not on any earlier
                // multi-selection.
                this.activity.adapter.selection.clear();
                this.activity.adapter.selection.append(this.index, true);
                this.activity.decryptSelectedFiles();
                break;
            case 1:
                // Uses the same single-row selection, then goes through the activity's delete
                // confirmation.
                this.activity.adapter.selection.clear();
                this.activity.adapter.selection.append(this.index, true);
                this.activity.confirmDelete();
                break;
            case 2:
                Toast.makeText(this.activity, this.message, Toast.LENGTH_LONG).show();
                break;
        }
        dialog.dismiss();
    }
}
