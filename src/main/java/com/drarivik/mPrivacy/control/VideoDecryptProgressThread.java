package com.drarivik.mPrivacy.control;

import android.util.Log;

final class VideoDecryptProgressThread extends Thread {
	final PrivateVideoActivity activity;

	private VideoDecryptProgressThread(PrivateVideoActivity paramPrivateVideoActivity) {
		this.activity = paramPrivateVideoActivity;
	}

	@Override
	public final void run() {
        // advances the progress bar between broadcasts until everything is decrypted
        while(true) {
	        StringBuilder localStringBuilder = new StringBuilder();
	        
	        long l2 = activity.decryptedSize;
	        StringBuilder localStringBuilder2 = localStringBuilder.append(l2).append("@");
	        
	        long l3 = activity.totalDecryptSize;
	        StringBuilder localStringBuilder3 = localStringBuilder2.append(l3).append(":");
	        
	        long l4 = activity.currentProgress;
	        StringBuilder localStringBuilder4 = localStringBuilder3.append(l4).append("#");
	        
	        int i2 = activity.progressDialog.getProgress();
	        String str = localStringBuilder4.append(i2).toString();
	        Log.d("NormalFileActivity#updateProgress", str);
	        
            // The bar moves only while one more step stays below what has been reached, in KB. With
            // bar 4000, step 500, decrypted 3000, current 1500 and total 10000, 4500 < 4500 is
            // false, so the bar waits.
            int j = activity.progressDialog.getProgress();
            int k = activity.chunkSize;
            int m = j + k;

            long l5 = activity.decryptedSize;
            long l6 = activity.currentProgress;
            long l7 = l5 + l6;

            long l8 = activity.totalDecryptSize;
            long l9 = Math.min(l7, l8) / 1024;
            
            if (m < l9) {
                    activity.progressDialog.incrementProgressBy(activity.chunkSize);
            }
            long l10 = activity.decryptedSize;
            long l11 = activity.totalDecryptSize;
            // Exits only once decryptedSize reaches the total. Reset, interrupt and completed all
            // force this.
            if (l10 >= l11) {
                    return;
            }
	        
	        try {
                long l12 = activity.pollIntervalMs;
                // An interrupt only cuts the sleep short; the loop keeps running.
                Thread.sleep(l12);
        } catch (InterruptedException localInterruptedException) {
        }
        }
	}
}
