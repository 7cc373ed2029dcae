/*
 * Clearing activity.isActive ends the FileSizeTask scan loop at its next check, and cancel(false)
 * marks the task cancelled without interrupting its thread.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class FileSizeCancelListener implements DialogInterface.OnCancelListener {
    final FileSizeTask task;

    FileSizeCancelListener(FileSizeTask fileSizeTask) {
        this.task = fileSizeTask;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        task.activity.isActive = false;
        task.cancel(false);
    }
}
