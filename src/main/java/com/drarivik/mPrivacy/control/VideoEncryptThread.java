/*
 * Background worker that encrypts the checked videos one at a time. After zeroing the shared
 * counters it walks checkedItems from the last key down, stopping between files once running is
 * cleared. StorageFileUtils.checkFreeSpace decides each file: 0 and -1 become messages 5 and 6 on
 * progressHandler, and any other value is added to bytesDone and passed to encryptVideo. It ends
 * by sending 2 unless cancelled, clearing the selection, and sending 1 to refresh the list.
 */
package com.drarivik.mPrivacy.control;

import android.os.Bundle;
import android.os.Message;

import com.drarivik.mPrivacy.storage.StorageFileUtils;

final class VideoEncryptThread extends Thread 
{
	final SelectVideoActivity activity;
    VideoEncryptThread ( final SelectVideoActivity activity_ ){
    	activity = activity_;
    }
    @Override
    public void run()
    {
        activity.running = true;
        activity.bytesDone = 0;
        activity.bytesTotal = 0;
        activity.currentIndex = 0;

        long freeSize = 0;
        for (int i = activity.videoAdapter.checkedItems.size() - 1; i >= 0; i--)
        {
            if(!activity.running ) break;
            int k = activity.videoAdapter.checkedItems.keyAt(i);
            // Keys at or beyond videoPaths.size() are skipped.
            if( k < activity.videoPaths.size()) {
                freeSize = StorageFileUtils.checkFreeSpace(activity.videoPaths.get(k), 4);
                // In SelectVideoHandler, code 5 shows the empty-file toast and code 6 the
                // not-enough-space toast, both naming this path.
                if(freeSize == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", activity.videoPaths.get(k));
                    Message msg = Message.obtain();
                    msg.what = 5;
                    msg.setData(bundle);
                    activity.progressHandler.sendMessage(msg);
                } else if (-1L == freeSize) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", activity.videoPaths.get(k));
                    Message msg = Message.obtain();
                    msg.what = 6;
                    msg.setData(bundle);
                    activity.progressHandler.sendMessage(msg);
                }
                else {
                    activity.bytesDone += freeSize;
                    int ret = activity.encryptVideo(activity.videoPaths.get(k), freeSize);
                    // A non-zero result sets cancelled, so message 2 is not sent at the end, and
                    // trims the dialog's max to the bytes queued so far.
                    if (ret != 0) {
                        activity.cancelled |= true;
                        activity.progressDialog.setMax((int)activity.bytesDone);
                    }
                }
            }
        }

        if (!activity.cancelled ) activity.progressHandler.sendEmptyMessage(2);
        // The list binds rows from checkedItems on the UI thread, so it is cleared there.
        activity.progressHandler.post(new Runnable() {
            public void run() {
                activity.videoAdapter.checkedItems.clear();
            }
        });
        activity.progressHandler.sendEmptyMessage(1);
    }
}
