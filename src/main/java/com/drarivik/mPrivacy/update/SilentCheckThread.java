/*
 * Background check started by checkUpdateSilently: when the server offers a higher versionCode,
 * posts the upgrade prompt unless that code was stored as ignored; otherwise nothing is shown.
 */
package com.drarivik.mPrivacy.update;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class SilentCheckThread extends Thread {
    final UpdateManager manager;

    SilentCheckThread(UpdateManager updateManager) {
        this.manager = updateManager;
    }

    @Override
    public final void run() {
        if (this.manager.isNewVersionAvailable()) {
            // The ignore check below fetches the version file again through getRemoteVersionCode;
            // the stored value comes from the prompt's cancel button.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.manager.context.getApplicationContext());

            // skip the prompt when the user already ignored this version
            if (preferences.getLong("ignore", 0) != this.manager.getRemoteVersionCode()) {
                this.manager.handler.post(new ShowIgnorableDialogTask(this));
            }
        }
    }
}
