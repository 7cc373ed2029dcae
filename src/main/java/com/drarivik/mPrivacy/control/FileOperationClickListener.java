/*
 * Carries out the choice made in a per-file operation dialog, acting on the path and list position
 * the dialog was built for.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

final class FileOperationClickListener implements DialogInterface.OnClickListener {
    final int position;
    final String path;
    final NormalFileActivity activity;

    FileOperationClickListener(NormalFileActivity activity, String path, int position) {
        this.activity = activity;
        this.path = path;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File f = new File(path);
        // which is the index of the chosen item. 0 opens the entry (directories are loaded into
        // the list), 1 encrypts only this entry, 2 asks to delete it, and 3 shows the full path.
        switch (which) {
            case 0:
                // 打开
                if (f.isDirectory()) {
                    activity.fileAdapter.loadDirectory(f.getAbsolutePath());
                } else {
                    activity.openFile(f);
                }
                break;
            case 1:
                // 选择
                activity.fileAdapter.selectedItems.clear();
                activity.fileAdapter.selectedItems.append(position, true);
                activity.startEncryptTask();
                break;
            case 2: 
                activity.confirmDelete(f.getPath());
                break;
            case 3:
                Toast.makeText(activity, path, 2000).show();
                break;
            default:
                break;
        }
        // The dialog is dismissed after every choice, including indices with no case.
        dialog.dismiss();
    }
}
