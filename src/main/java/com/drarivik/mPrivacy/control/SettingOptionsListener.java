package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Each item flips one stored flag. The checked state passed in is ignored; the current preference
 * decides the new value.
 */
final class SettingOptionsListener implements DialogInterface.OnMultiChoiceClickListener {
    final SettingActivity activity;

    SettingOptionsListener(SettingActivity paramSettingActivity) {
        this.activity = paramSettingActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt, boolean paramBoolean) {
        SharedPreferences.Editor localEditor = this.activity.prefs.edit();
        switch (paramInt) {
            case 0:
                // A missing key counts as true, so the first tap on each option turns it off.
                if (this.activity.prefs.getBoolean("needpwd", true)) {
                    localEditor.putBoolean("needpwd", false);
                    Toast.makeText(this.activity, "您已成功禁用密码", 0).show();
                    // Only the needpwd change notifies lockAdapter.
                    this.activity.lockAdapter.notifyDataSetChanged();
                } else {
                    localEditor.putBoolean("needpwd", true);
                    Toast.makeText(this.activity, "您已成功开启密码", 0).show();
                    this.activity.lockAdapter.notifyDataSetChanged();
                }
                // Each case commits its own edit. Unknown indexes leave the editor unused.
                localEditor.commit();
                break;
            case 1:
                if (this.activity.prefs.getBoolean("protectself", true)) {
                    localEditor.putBoolean("protectself", false);
                    Toast.makeText(this.activity, "您已取消卸载自保护", 0).show();
                } else {
                    localEditor.putBoolean("protectself", true);
                    Toast.makeText(this.activity, "您已开启卸载自保护", 0).show();
                }
                localEditor.commit();
                break;
            case 2:
                if (this.activity.prefs.getBoolean("ifvibrator", true))
                    localEditor.putBoolean("ifvibrator", false);
                else
                    localEditor.putBoolean("ifvibrator", true);
                localEditor.commit();
                break;
        }
    }
}
