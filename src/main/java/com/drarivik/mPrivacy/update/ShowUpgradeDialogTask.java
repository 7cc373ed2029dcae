/*
 * Handler-thread step of a user-requested check that found an update: replaces the checking dialog
 * with the upgrade prompt and keeps the prompt for the listener.
 */
package com.drarivik.mPrivacy.update;

final class ShowUpgradeDialogTask implements Runnable {
    final CheckUpdateThread checkThread;

    ShowUpgradeDialogTask(CheckUpdateThread checkUpdateThread) {
        this.checkThread = checkUpdateThread;
    }

    @Override
    public final void run() {
        this.checkThread.manager.checkingDialog.dismiss();
        this.checkThread.manager.upgradeDialog = this.checkThread.manager.upgradeDialogBuilder.show();
    }
}
