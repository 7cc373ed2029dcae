package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Stores the chosen lockType, with choice 0 as false and 1 as true, then refreshes the settings
 * view.
 */
final class LockTypeListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    LockTypeListener(SettingActivity paramSettingActivity) {
        this.activity = paramSettingActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (paramInt) {
            case 0:
                SharedPreferences.Editor localEditor1 = this.activity.prefs.edit();
                localEditor1.putBoolean("lockType", false);
                // commit() writes synchronously, so the value is stored before refreshUi runs.
                localEditor1.commit();
                this.activity.refreshUi();
                break;
            case 1:
                SharedPreferences.Editor localEditor2 = this.activity.prefs.edit();
                localEditor2.putBoolean("lockType", true);
                localEditor2.commit();
                this.activity.refreshUi();
                break;
        }
    }
}
