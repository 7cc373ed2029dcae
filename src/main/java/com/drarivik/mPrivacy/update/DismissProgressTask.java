/*
 * Posted to the handler after each download attempt ends; it closes the manager's checking dialog
 * when one exists.
 */
package com.drarivik.mPrivacy.update;

final class DismissProgressTask implements Runnable {
    final DownloadApkTask downloadTask;

    DismissProgressTask(DownloadApkTask downloadApkTask) {
        this.downloadTask = downloadApkTask;
    }

    @Override
    public final void run() {
        // Null on the silent path, since only checkUpdate creates it.
        if (this.downloadTask.clickListener.manager.checkingDialog != null) {
            this.downloadTask.clickListener.manager.checkingDialog.dismiss();
        }
    }
}
