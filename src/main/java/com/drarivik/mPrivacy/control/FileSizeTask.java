/*
 * Measures each selected list entry in the background, turns the ones that pass into CryptItem
 * jobs, then starts CryptItemSendTask with them. onPreExecute resets the activity's totals and
 * flags and shows a cancellable progress dialog. collectItems walks the selection and posts a
 * UI-handler message for each rejected entry. onPostExecute clears the selection, posts message 0
 * and dismisses the dialog. The activity flags are shared state: isActive turns false on cancel,
 * and isStopped turns true once any item has been queued.
 */
package com.drarivik.mPrivacy.control;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.appinfo.AppEntry;
import com.drarivik.mPrivacy.remote.CryptItem;
import com.drarivik.mPrivacy.remote.CryptOperation;
import com.drarivik.mPrivacy.storage.StorageFileUtils;

import java.util.Vector;

final class FileSizeTask extends AsyncTask {
    final NormalFileActivity activity;
    ProgressDialog progressDialog;
    /**
     * Filled on the worker thread by collectItems and read in onPostExecute only after the
     * background step has returned.
     */
    Vector pendingItems = new Vector();

    FileSizeTask(NormalFileActivity activity) {
        this.activity = activity;
    }

    protected final Object doInBackground(Object... params) {
        return collectItems();
    }

    protected final void onPostExecute(Object result) {
        // Sends only when at least one item was queued (isStopped) and the dialog was not
        // cancelled (isActive).
        if (activity.isStopped && activity.isActive) {
            new CryptItemSendTask(activity).execute(pendingItems);
        }
        activity.fileAdapter.selectedItems.clear();
        activity.uiHandler.sendEmptyMessage(0);
        progressDialog.dismiss();
        super.onPostExecute(result);
    }

    private void sendMessage(int what, String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        Message message = Message.obtain();
        message.what = what;
        message.setData(bundle);
        activity.uiHandler.sendMessage(message);
    }

    protected final void onPreExecute() {
        activity.totalSize = 0;
        activity.fileCount = 0;
        // Both flags must be reset here, before the worker starts, because collectItems and
        // onPostExecute decide on them.
        activity.isActive = true;
        activity.isStopped = false;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getString(R.string.str_wating));
        progressDialog.setMessage(activity.getString(R.string.str_calculating_size));
        progressDialog.setOnCancelListener(new FileSizeCancelListener(this));
        progressDialog.show();
    }

    private Void collectItems() {
        // Walks selectedItems from its last index down to 0, and keyAt turns each index into an
        // adapter position. An empty selection queues nothing. The loop also stops as soon as
        // isActive goes false.
        for (int size = activity.fileAdapter.selectedItems.size() - 1; size >= 0 && activity.isActive; size--) {
            // Any exception for one entry is swallowed, and the loop continues with the next
            // entry.
            try {
                AppEntry appEntry = (AppEntry) activity.fileAdapter.getItem(activity.fileAdapter.selectedItems.keyAt(size));
                // The "..." row is the parent-directory entry and is never measured.
                if (!"...".equals(appEntry.getLabel())) {
                    // 2 measures a folder, 1 a single file
                    long j = StorageFileUtils.checkFreeSpace(appEntry.getPackageName(), appEntry.isPinned() ? 2 : 1);
                    // A result of 0 posts message 5 and -1 posts message 6. In choiceTag 1,
                    // anything over 524288000 bytes (500 × 1024 × 1024) posts message 7. Each
                    // message carries the entry label under "path", and none of these entries is
                    // queued.
                    if (j == 0) {
                        sendMessage(5, appEntry.getLabel());
                    } else if (-1 == j) {
                        sendMessage(6, appEntry.getLabel());
                    } else if (j > 524288000 && activity.choiceTag == 1) {
                        sendMessage(7, appEntry.getLabel());
                    } else {
                        activity.totalSize += j;
                        CryptItem cryptItem = new CryptItem();
                        cryptItem.srcPath = appEntry.getPackageName();
                        cryptItem.size = j;
                        // Choice 1 picks folder or file encryption from the pinned flag, which
                        // loadDirectory sets for directories. Choices 2 and 3 always use the image
                        // or video operation. Any other choiceTag leaves operation unset.
                        switch (activity.choiceTag) {
                            case 1:
                                cryptItem.operation = appEntry.isPinned() ? CryptOperation.ENCRYPT_FOLDER : CryptOperation.ENCRYPT_FILE;
                                break;
                            case 2:
                                cryptItem.operation = CryptOperation.ENCRYPT_IMAGE;
                                break;
                            case 3:
                                cryptItem.operation = CryptOperation.ENCRYPT_VIDEO;
                                break;
                        }
                        pendingItems.addElement(cryptItem);
                        activity.fileCount++;
                        // Equivalent to setting isStopped to true; it records that the batch is
                        // not empty.
                        activity.isStopped = true | activity.isStopped;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    private void handleResult(Void voidR) {
        if (activity.isStopped && activity.isActive) {
            new CryptItemSendTask(activity).execute(pendingItems);
        }
        activity.fileAdapter.selectedItems.clear();
        activity.uiHandler.sendEmptyMessage(0);
        progressDialog.dismiss();
        super.onPostExecute(voidR);
    }
}
