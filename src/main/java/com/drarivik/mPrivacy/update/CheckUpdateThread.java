package com.drarivik.mPrivacy.update;

final class CheckUpdateThread extends Thread {
    final UpdateManager manager;

    CheckUpdateThread(UpdateManager um) {
        this.manager = um;
    }

    @Override
    public final void run() {
        if (this.manager.isNewVersionAvailable()) {
            Runnable uiRunnable = new ShowUpgradeDialogTask(this);
            this.manager.handler.post(uiRunnable);
        } else {
            Runnable uiRunnable = new LatestVersionToastTask(this);
            this.manager.handler.post(uiRunnable);
        }
    }
}
