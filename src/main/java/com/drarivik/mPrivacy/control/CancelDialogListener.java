package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    CancelDialogListener(SettingActivity paramSettingActivity) {
        this.activity = paramSettingActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.cancel();
    }
}
