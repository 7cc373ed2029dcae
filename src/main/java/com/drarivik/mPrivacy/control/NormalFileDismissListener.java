/*
 * Dialog button handler that only closes the dialog; the stored activity is never read here.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class NormalFileDismissListener implements DialogInterface.OnClickListener {
    final NormalFileActivity activity;

    NormalFileDismissListener(NormalFileActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
