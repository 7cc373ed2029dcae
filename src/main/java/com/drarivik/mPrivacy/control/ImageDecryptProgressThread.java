/*
 * Animates the decryption progress bar between real updates. Every progressIntervalMs it adds
 * chunkSize as long as the bar stays below both pendingBytes and bytesDone plus bytesTotal, and it
 * exits once bytesDone reaches pendingBytes.
 */
package com.drarivik.mPrivacy.control;

import android.util.Log;

final class ImageDecryptProgressThread extends Thread {

    private final PrivateImageActivity imageActivity;
    private ImageDecryptProgressThread(PrivateImageActivity imageActivity) {
        super();
        this.imageActivity = imageActivity;
    }

    public final void run() {
        while (true) {
            Log.d("NormalFileActivity#updateProgress", imageActivity.bytesDone + "@"
                    + imageActivity.pendingBytes + ":" + imageActivity.bytesTotal + "#"
                    + imageActivity.progressDialog.getProgress());
            // For example, with the bar at 900,000, chunk 50,000, bytesDone 800,000 and bytesTotal
            // 300,000, the limit is 1,100,000, so the bar moves to 950,000.
            if (imageActivity.progressDialog.getProgress() + imageActivity.chunkSize < Math
                    .min(imageActivity.pendingBytes, imageActivity.bytesDone + imageActivity.bytesTotal)) {
                imageActivity.progressDialog.incrementProgressBy(imageActivity.chunkSize);
            }
            if (imageActivity.bytesDone >= imageActivity.pendingBytes) {
                return;
            }
            try {
                Thread.sleep(imageActivity.progressIntervalMs);
            } catch (InterruptedException e) {
            }
        }
    }
    
}
