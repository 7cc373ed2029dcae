/*
 * Handler-thread result of a check that found no newer version: closes the checking dialog and
 * shows a long toast saying the app is current.
 */
package com.drarivik.mPrivacy.update;

import android.widget.Toast;

final class LatestVersionToastTask implements Runnable {
    final CheckUpdateThread checkThread;

    LatestVersionToastTask(CheckUpdateThread checkUpdateThread) {
        this.checkThread = checkUpdateThread;
    }

    @Override
    public final void run() {
        this.checkThread.manager.checkingDialog.dismiss();
        Toast.makeText(this.checkThread.manager.context, "当前已是最新版本,无需升级！", Toast.LENGTH_LONG).show();
    }
}
