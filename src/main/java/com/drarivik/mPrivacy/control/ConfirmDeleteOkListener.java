package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.os.RemoteException;

import com.drarivik.mPrivacy.appinfo.AppEntry;
import com.drarivik.mPrivacy.remote.CryptItem;
import com.drarivik.mPrivacy.remote.CryptOperation;

/**
 * Queues deletion of the selected entries through cryptService, then clears the selection.
 */
final class ConfirmDeleteOkListener implements DialogInterface.OnClickListener {
    final PrivateFileActivity activity;

    ConfirmDeleteOkListener(PrivateFileActivity privateFileActivity) {
        this.activity = privateFileActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.cryptService != null) {
            // From the highest key down, so removing an item keeps lower keys valid.
            for (int i = activity.adapter.selection.size() - 1; i >= 0; i--) {
                AppEntry entry = (AppEntry) activity.adapter.getItem(activity.adapter.selection.keyAt(i));
                CryptItem item = new CryptItem();
                item.operation = entry.isPinned() ? CryptOperation.DELETE_FOLDER : CryptOperation.DELETE_FILE;
                item.srcPath = entry.getExtra();
                try {
                    activity.cryptService.addItem(item);
                    activity.adapter.items.remove(entry);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        activity.adapter.selection.clear();
        activity.refreshList();
        dialog.dismiss();
    }
}
