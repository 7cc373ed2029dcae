/*
 * Dialog button that halts an image encryption run. Clearing running makes ImageEncryptThread stop
 * before its next file; the handler then empties the selection, refreshes the grid and dismisses
 * the dialog.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.os.RemoteException;

final class CancelImageEncryptListener implements DialogInterface.OnClickListener
{
    final SelectImageActivity activity;

    CancelImageEncryptListener (final SelectImageActivity activity_){
        activity = activity_;
    }
  
    @Override
    public void onClick(DialogInterface dialog, int which){
        try {
            activity.running = false;
            // If isBusy throws RemoteException, the remaining steps are skipped, but the dialog is
            // still dismissed below.
            activity.cryptService.isBusy();
            activity.totalCount = activity.processedCount;
            activity.progressDialog.hide();
            activity.imageAdapter.checkedItems.clear();
            activity.refreshGrid();
        } catch (RemoteException e) {
        }
        dialog.dismiss();
    }
}
