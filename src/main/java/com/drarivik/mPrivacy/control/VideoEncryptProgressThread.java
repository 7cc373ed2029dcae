/*
 * Background loop that moves the encryption progress dialog forward while the activity's
 * encrypting flag stays true. Each pass it reads bytesTotal, bytesDone, lastProgress and chunkSize
 * from the activity without locking and logs them.
 */
package com.drarivik.mPrivacy.control;

import android.util.Log;

/**
 * Polls the encryption counters while encrypting is true. It steps the dialog by chunkSize and
 * sleeps progressIntervalMs between checks.
 */
final class VideoEncryptProgressThread extends Thread {
    final SelectVideoActivity activity;

    VideoEncryptProgressThread(SelectVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (this.activity.encrypting) {
            Log.d("NormalFileActivity#updateProgress", this.activity.bytesTotal + "@" + this.activity.bytesDone + ":" + this.activity.lastProgress + "#" + this.activity.progressDialog.getProgress());
            // Steps only while one more chunk stays below the smaller of bytesDone and bytesTotal
            // plus lastProgress. For example, progress 100, chunk 50 and bytesDone 120 give 150,
            // which is not below 120, so there is no step.
            if (this.activity.progressDialog.getProgress() + this.activity.chunkSize < Math.min(this.activity.bytesDone, this.activity.bytesTotal + this.activity.lastProgress))
                this.activity.progressDialog.incrementProgressBy(this.activity.chunkSize);
            // The loop stops as soon as bytesTotal reaches or passes bytesDone, even if encrypting
            // is still true.
            if (this.activity.bytesTotal >= this.activity.bytesDone)
                break;
            try {
                Thread.sleep(this.activity.progressIntervalMs);
            } catch (InterruptedException e) {
            }
        }
    }
}
