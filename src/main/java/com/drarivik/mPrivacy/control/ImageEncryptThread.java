/*
 * Background worker that encrypts the checked images one at a time. It zeroes the shared counters,
 * then walks checkedItems from the highest key down. For each file,
 * StorageFileUtils.checkFreeSpace decides: 0 and -1 become messages 5 and 6 to uiHandler with the
 * path, and any other value is added to processedCount and passed to encryptImage. Afterwards it
 * clears the selection and sends message 1, preceded by 2 unless stopRequested is set.
 */
package com.drarivik.mPrivacy.control;

import android.os.Bundle;
import android.os.Message;

import com.drarivik.mPrivacy.storage.StorageFileUtils;

final class ImageEncryptThread extends Thread
{
    final SelectImageActivity activity;
    ImageEncryptThread (final SelectImageActivity activity_) {
        activity = activity_;
    }   
    public void run() {

        activity.running = true;
        long pos2 = 0;

        activity.processedCount = 0;
        activity.totalCount = 0;
        activity.successCount = 0;
        for (int i = activity.imageAdapter.checkedItems.size()-1; i >= 0; i--){
            // running is only checked between files, so a file already handed to encryptImage is
            // not interrupted.
            if( !activity.running ){ break;}
            int k = activity.imageAdapter.checkedItems.keyAt(i);
            // Keys left past the end of imagePaths after the list shrank are skipped.
            if( k < activity.imagePaths.size()) {

                pos2 = StorageFileUtils.checkFreeSpace(activity.imagePaths.get(k), 3);
                if(pos2 == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", activity.imagePaths.get(k));
                    Message msg = Message.obtain();
                    msg.what = 5;
                    msg.setData(bundle);
                    activity.uiHandler.sendMessage(msg);
                } else if (-1L == pos2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", activity.imagePaths.get(k));
                    Message msg = Message.obtain();
                    msg.what = 6;
                    msg.setData(bundle);
                    activity.uiHandler.sendMessage(msg);
                }
                else {
                    activity.processedCount += pos2;
                    int ret = activity.encryptImage(activity.imagePaths.get(k), pos2);
                    // A non-zero result sets stopRequested, which withholds message 2, and cuts
                    // the dialog's max to the size queued so far.
                    if (ret != 0) {
                        activity.stopRequested |= true;
                        activity.progressDialog.setMax((int)activity.processedCount);
                    }
                }
            }
        }
        
        if (!activity.stopRequested ) activity.uiHandler.sendEmptyMessage(2);
        activity.imageAdapter.checkedItems.clear();
        activity.uiHandler.sendEmptyMessage(1);
    }
}
