/*
 * Dialog button handler that deletes the path given at construction, then reloads the list at that
 * path's parent, which also clears the selection. For "/a/b/c.txt" the list is reloaded at "/a/b".
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

import com.drarivik.mPrivacy.storage.StorageFileUtils;

import java.io.File;

final class NormalFileDeleteListener implements DialogInterface.OnClickListener {
    final NormalFileActivity activity;
    final String path;

    NormalFileDeleteListener(NormalFileActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        StorageFileUtils.deletePath(this.path);
        activity.fileAdapter.loadDirectory(new File(this.path).getParent());
    }
}
