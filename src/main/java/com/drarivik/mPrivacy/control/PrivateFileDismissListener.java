package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

import com.drarivik.mPrivacy.appinfo.AppEntry;

/**
 * Closes the dialog and rebuilds the selection from the rows' checked flags.
 */
final class PrivateFileDismissListener implements DialogInterface.OnClickListener {
    final PrivateFileActivity activity;

    PrivateFileDismissListener(PrivateFileActivity privateFileActivity) {
        this.activity = privateFileActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A long-press delete replaced the selection with its row; the checked flags hold the real one.
        FileListAdapter a = activity.adapter;
        a.selection.clear();
        for (int i = 0; i < a.items.size(); i++) if (((AppEntry) a.items.get(i)).isSystemApp()) a.selection.append(i, true);
        dialog.dismiss();
    }
}
