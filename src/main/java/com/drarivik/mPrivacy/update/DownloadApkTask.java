/*
 * Worker-thread body started by the upgrade button: it runs the download and install, posts a
 * failure alert if that throws, then posts a cleanup task.
 */
package com.drarivik.mPrivacy.update;

import android.app.AlertDialog;

final class DownloadApkTask implements Runnable {
    final UpgradeClickListener clickListener;

    DownloadApkTask(UpgradeClickListener upgradeClickListener) {
        this.clickListener = upgradeClickListener;
    }

    @Override
    public final void run() {
        try {
            this.clickListener.manager.downloadApk();
        } catch (Exception e) {
            e.printStackTrace();
            // Building and showing a dialog needs the handler's Looper thread, not this worker.
            this.clickListener.manager.handler.post(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(clickListener.manager.context)
                            .setMessage("更新失败").setPositiveButton("确定", null).show();
                }
            });
        }

        this.clickListener.manager.handler.post(new DismissProgressTask(this));
    }
}
