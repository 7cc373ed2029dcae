/*
 * Runs on its own thread and checks each numeric code from 9999 through 19998 against the lock
 * password held under CONFIG_FILE. It logs "add" for each match and then the total count.
 */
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
        int matches = 0;
        int code = 9999;
        // The loop makes 10000 checks, one for each value from 9999 up to 19998.
        while (code < 19999) {
            if (PrivacyManager.verifyLockPassword(AppConstants.CONFIG_FILE, "" + code)) {
                Logger.log("add");
                matches++;
            }
            code++;
        }
        Logger.log("all " + matches);
    }
}
