/*
 * Dialog button that halts a video encryption run. Clearing running makes VideoEncryptThread stop
 * before its next file; the handler then empties the selection, refreshes the list and dismisses
 * the dialog.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.os.RemoteException;

final class CancelVideoEncryptListener implements DialogInterface.OnClickListener
{
	final SelectVideoActivity activity;
    CancelVideoEncryptListener( final SelectVideoActivity activity_ ){
    	activity = activity_;
    }
  
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        try {
            // 停止线程
            activity.running = false;
            // If isBusy throws RemoteException, the steps after it are skipped, but dismiss still
            // runs.
            activity.remoteService.isBusy();
            activity.bytesTotal = activity.bytesDone;
            activity.progressDialog.hide();
            activity.videoAdapter.checkedItems.clear();
            activity.refreshList();
        } catch (RemoteException e1) {
        }
        dialog.dismiss();
    }

}
