package com.drarivik.mPrivacy.control;

import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.Logger;
import com.drarivik.mPrivacy.util.PrivacyManager;

final class PasswordScanThread extends Thread {
    final NumPasswordActivity activity;

    PasswordScanThread(NumPasswordActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        int i = 0;
        int i2 = 9999;
        while (i2 < 19999) {
            if (PrivacyManager.verifyLockPassword(AppConstants.CONFIG_FILE, "" + i2)) {
                int i3 = i + 1;
                Logger.log("add");
                i = i3;
            }
            i2++;
        }
        Logger.log("all " + i);
    }
}
