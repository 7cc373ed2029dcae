/*
 * Dialog button handler that only dismisses the dialog and leaves all accounts as they are.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class PrivateAccountDismissListener implements DialogInterface.OnClickListener {
    private final PrivateAccountActivity activity;

    PrivateAccountDismissListener(PrivateAccountActivity privateAccountActivity) {
        this.activity = privateAccountActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
