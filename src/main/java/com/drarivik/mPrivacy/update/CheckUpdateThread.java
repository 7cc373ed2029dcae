/*
 * Runs a user-requested version check off the main thread, then posts either the upgrade prompt or
 * the already-latest toast to the manager's handler.
 */
package com.drarivik.mPrivacy.update;

final class CheckUpdateThread extends Thread {
    final UpdateManager manager;

    CheckUpdateThread(UpdateManager um) {
        this.manager = um;
    }

    @Override
    public final void run() {
        if (this.manager.isNewVersionAvailable()) {
            this.manager.handler.post(new ShowUpgradeDialogTask(this));
        } else {
            this.manager.handler.post(new LatestVersionToastTask(this));
        }
    }
}
