/*
 * Handles a settings dialog button by cancelling the dialog; the activity passed in is only
 * stored.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    CancelDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // cancel() differs from dismiss() in that it also runs the dialog's cancel listener, if
        // one is set.
        dialog.cancel();
    }
}
