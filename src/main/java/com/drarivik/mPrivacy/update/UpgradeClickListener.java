/*
 * Handles both buttons of the upgrade prompt. Cancel stores the remote versionCode under ignore so
 * SilentCheckThread stops offering that version; upgrade closes the prompt, opens a horizontal
 * progress dialog sized in kilobytes and starts a worker thread running DownloadApkTask.
 */
package com.drarivik.mPrivacy.update;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class UpgradeClickListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    UpgradeClickListener(UpdateManager updateManager) {
        this.manager = updateManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.manager.context.getApplicationContext());
                SharedPreferences.Editor ed = preferences.edit();
                // getRemoteVersionCode downloads and parses the version file again here rather
                // than reading the stored field.
                ed.putLong("ignore", this.manager.getRemoteVersionCode());
                ed.commit();
                this.manager.upgradeDialog.dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                this.manager.upgradeDialog.dismiss();

                Thread downloadThread = new Thread(new DownloadApkTask(this));

                this.manager.downloadDialog = new ProgressDialog(this.manager.context);
                this.manager.downloadDialog.setMessage("正在下载更新文件...");
                this.manager.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // The max is in kilobytes to match ProgressHandler; e.g. a 2097152-byte APK gives
                // 2048.
                this.manager.downloadDialog.setMax(Integer.parseInt(this.manager.getRemoteFileSize()) / 1024);
                this.manager.downloadDialog.setProgress(0);
                this.manager.downloadDialog.show();
                // Started after the dialog is assigned and shown, so the worker's progress
                // messages find downloadDialog set.
                downloadThread.start();
                break;
        }
    }
}
