/*
 * Hands a batch of CryptItem jobs to the activity's remote service, one at a time, on a background
 * thread. Before that, onPreExecute runs on the UI thread. It zeroes the activity's crypted
 * counters, sets the progress dialog to 0 out of 100, posts message 1 to the UI handler and
 * records the start time. This way progress reported later starts from a clean state.
 */
package com.drarivik.mPrivacy.control;

import android.os.AsyncTask;
import android.os.RemoteException;

import com.drarivik.mPrivacy.remote.CryptItem;

import java.util.Vector;

final class CryptItemSendTask extends AsyncTask<Vector, Integer, Void> {
    final NormalFileActivity activity;

    CryptItemSendTask(NormalFileActivity activity) {
        this.activity = activity;
    }

    protected final Void doInBackground(Vector... vectorArr) {
        Void voidR = null;
        // Only the first argument is read; FileSizeTask passes its pendingItems vector here.
        Vector vector = vectorArr[0];
        if (vector != null) {
            int i = 0;
            // Checking isActive before each item lets a cancelled dialog stop the batch between
            // items. A RemoteException on one item is only logged, and the loop moves on to the
            // next.
            while (i < vector.size() && activity.isActive) {
                try {
                    activity.remoteService.addItem((CryptItem) vector.elementAt(i));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                i++;
            }
        }
        return voidR;
    }

    protected final void onPreExecute() {
        activity.cryptedSize = 0;
        activity.cryptedCount = 0;
        activity.progressDialog.setProgress(0);
        activity.progressDialog.setMax(100);
        activity.uiHandler.sendEmptyMessage(1);
        activity.lastUpdateTime = System.currentTimeMillis();
        super.onPreExecute();
    }
}
