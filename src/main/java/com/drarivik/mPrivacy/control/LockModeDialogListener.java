/*
 * Reacts to the lock-mode choice in the settings dialog. It dismisses the dialog and, if the
 * picked mode differs from the current one, opens the screen that sets a password of that kind.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.content.Intent;

final class LockModeDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    /**
     * Mode in use when the dialog opened; judging by the screens started below, 0 is numeric and 1
     * is pattern.
     */
    final int currentMode;

    LockModeDialogListener(SettingActivity activity, int currentMode) {
        this.activity = activity;
        this.currentMode = currentMode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case 0:
                // Picking the mode already in use only closes the dialog, and indices other than 0
                // and 1 do nothing.
                if (this.currentMode != 0) {
                    this.activity.startActivity(new Intent(this.activity.getApplicationContext(), SetNumPasswordActivity.class));
                }
                break;
            case 1:
                if (this.currentMode != 1) {
                    this.activity.startActivity(new Intent(this.activity.getApplicationContext(), SetPasswordActivity.class));
                }
                break;
        }
    }
}
