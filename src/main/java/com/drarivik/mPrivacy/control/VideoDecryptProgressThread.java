package com.drarivik.mPrivacy.control;

import android.util.Log;

final class VideoDecryptProgressThread extends Thread {
	final PrivateVideoActivity activity;

	private VideoDecryptProgressThread(PrivateVideoActivity privateVideoActivity) {
		this.activity = privateVideoActivity;
	}

	@Override
	public final void run() {
        // advances the progress bar between broadcasts until everything is decrypted
        while(true) {
	        Log.d("NormalFileActivity#updateProgress", activity.decryptedSize + "@" + activity.totalDecryptSize + ":"
	                + activity.currentProgress + "#" + activity.progressDialog.getProgress());
	        
            // The bar moves only while one more step stays below what has been reached, in KB. With
            // bar 4000, step 500, decrypted 3000, current 1500 and total 10000, 4500 < 4500 is
            // false, so the bar waits.
            if (activity.progressDialog.getProgress() + activity.chunkSize
                    < Math.min(activity.decryptedSize + activity.currentProgress, activity.totalDecryptSize) / 1024) {
                    activity.progressDialog.incrementProgressBy(activity.chunkSize);
            }
            // Exits only once decryptedSize reaches the total. Reset, interrupt and completed all
            // force this.
            if (activity.decryptedSize >= activity.totalDecryptSize) {
                    return;
            }
	        
	        try {
                // An interrupt only cuts the sleep short; the loop keeps running.
                Thread.sleep(activity.progressIntervalMs);
        } catch (InterruptedException e) {
        }
        }
	}
}
