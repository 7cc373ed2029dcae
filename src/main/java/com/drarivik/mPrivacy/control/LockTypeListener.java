/*
 * Stores the chosen lock type as the boolean preference "lockType", false for item 0 and true for
 * item 1, and then redraws the settings screen.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class LockTypeListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    LockTypeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // commit() writes synchronously, so refreshUi() below reads the new value. Any
                // other index changes nothing.
                this.activity.prefs.edit().putBoolean("lockType", false).commit();
                this.activity.refreshUi();
                break;
            case 1:
                this.activity.prefs.edit().putBoolean("lockType", true).commit();
                this.activity.refreshUi();
                break;
        }
    }
}
