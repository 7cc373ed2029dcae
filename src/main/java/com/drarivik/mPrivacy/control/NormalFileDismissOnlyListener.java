/*
 * Dialog button handler that only closes the dialog and does nothing else with the activity it
 * holds.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class NormalFileDismissOnlyListener implements DialogInterface.OnClickListener {
    final NormalFileActivity activity;

    NormalFileDismissOnlyListener(NormalFileActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
