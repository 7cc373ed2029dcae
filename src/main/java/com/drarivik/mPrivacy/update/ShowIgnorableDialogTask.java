/*
 * Handler-thread step of the silent check: shows the upgrade prompt and keeps the dialog so the
 * button listener can dismiss it.
 */
package com.drarivik.mPrivacy.update;

final class ShowIgnorableDialogTask implements Runnable {
    final SilentCheckThread silentThread;

    ShowIgnorableDialogTask(SilentCheckThread silentCheckThread) {
        this.silentThread = silentCheckThread;
    }

    @Override
    public final void run() {
        this.silentThread.manager.upgradeDialog = this.silentThread.manager.upgradeDialogBuilder.show();
    }
}
