/*
 * Dialog button handler that only dismisses the password prompt.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class PasswordPromptCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
