/*
 * Runs work posted by background threads on the looper of the thread that built it, keyed by
 * msg.what from 1 to 10. The codes cover refreshes, opening the viewer or editor, progress steps,
 * result text, popup and dialog dismissal, and two decryption error toasts; other codes are
 * ignored.
 */
package com.drarivik.mPrivacy.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class ImageMessageHandler extends Handler {

    final PrivateImageActivity imageActivity;

    ImageMessageHandler(PrivateImageActivity imageActivity) {
        this.imageActivity = imageActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            imageActivity.refreshView();
        } else if (msg.what == 2) {
            Bundle bundle = msg.getData();
            String path = bundle.getString("destpath");
            int index = bundle.getInt("index");
            // The path list is stored on the activity even when the file is missing, but the
            // viewer opens only if destpath exists on disk.
            imageActivity.pendingPaths = bundle.getStringArrayList("imagepath");
            if (null != path && (new File(path)).exists()) {
                imageActivity.openViewer(imageActivity.pendingPaths, index);
            }
        } else if (msg.what == 3) {
            // Advances the bar by one, unlike the byte-sized steps of the progress thread.
            imageActivity.progressDialog.setProgress(imageActivity.progressDialog.getProgress() + 1);
        } else if (msg.what == 4) {
            imageActivity.refreshView();
            Bundle bundle = msg.getData();
            String info = bundle.getString("result");
            imageActivity.showResult(info);
        } else if (msg.what == 5) {
            Bundle bundle = msg.getData();
            String path = bundle.getString("destpath");
            String orig = bundle.getString("sourpath");
            int index = bundle.getInt("index");
            if (null != path) {
                // destpath only gates the call; the editor receives the source path and index.
                imageActivity.openEditor(orig, index);
            }
        } else if (msg.what == 6) {
            if (null != imageActivity.popupWindow) {
                imageActivity.popupWindow.dismiss();
                imageActivity.popupWindow = null;
            }
        } else if (msg.what == 7) {
            imageActivity.progressDialog.hide();
        } else if (msg.what == 8) {
            // SelectedImageDecryptThread sends this after its loop, so the grid redraws and every
            // item is deselected.
            imageActivity.refreshView();
            imageActivity.imageAdapter.setAllSelected(false);
        } else if (msg.what == 9) {
            Toast.makeText(imageActivity,
                    "原始位置已存在同名文件，无法解密", Toast.LENGTH_LONG).show();
        } else if (msg.what == 10) {
            Toast.makeText(imageActivity, "剩余空间不足，无法解密", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
