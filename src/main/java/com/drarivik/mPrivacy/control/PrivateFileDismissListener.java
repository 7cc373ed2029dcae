package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing else.
 */
final class PrivateFileDismissListener implements DialogInterface.OnClickListener {
    final PrivateFileActivity activity;

    PrivateFileDismissListener(PrivateFileActivity privateFileActivity) {
        this.activity = privateFileActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
