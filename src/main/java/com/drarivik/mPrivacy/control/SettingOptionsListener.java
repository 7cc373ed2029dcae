/*
 * Toggles three boolean preferences from a multi-choice settings list: item 0 flips "needpwd",
 * item 1 flips "protectself" and item 2 flips "ifvibrator". Each branch reads the stored value,
 * defaulting to true, writes its opposite and commits. The isChecked argument is never read, so
 * the stored value decides, not the box state.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

final class SettingOptionsListener implements DialogInterface.OnMultiChoiceClickListener {
    final SettingActivity activity;

    SettingOptionsListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // One editor serves whichever branch runs. A which outside 0 to 2 leaves it uncommitted,
        // and nothing changes.
        SharedPreferences.Editor editor = this.activity.prefs.edit();
        switch (which) {
            case 0:
                // For example, an unset needpwd reads as true, so the first tap stores false and
                // reports the password as disabled.
                if (this.activity.prefs.getBoolean("needpwd", true)) {
                    editor.putBoolean("needpwd", false);
                    Toast.makeText(this.activity, "您已成功禁用密码", Toast.LENGTH_SHORT).show();
                    this.activity.lockAdapter.notifyDataSetChanged();
                } else {
                    editor.putBoolean("needpwd", true);
                    Toast.makeText(this.activity, "您已成功开启密码", Toast.LENGTH_SHORT).show();
                    this.activity.lockAdapter.notifyDataSetChanged();
                }
                editor.commit();
                break;
            case 1:
                // Same default-true toggle as above, with a toast for each direction.
                if (this.activity.prefs.getBoolean("protectself", true)) {
                    editor.putBoolean("protectself", false);
                    Toast.makeText(this.activity, "您已取消卸载自保护", Toast.LENGTH_SHORT).show();
                } else {
                    editor.putBoolean("protectself", true);
                    Toast.makeText(this.activity, "您已开启卸载自保护", Toast.LENGTH_SHORT).show();
                }
                editor.commit();
                break;
            case 2:
                // The vibration setting changes without a toast.
                if (this.activity.prefs.getBoolean("ifvibrator", true))
                    editor.putBoolean("ifvibrator", false);
                else
                    editor.putBoolean("ifvibrator", true);
                editor.commit();
                break;
        }
    }
}
