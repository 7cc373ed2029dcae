package com.drarivik.mPrivacy.control;

final class ImageEncryptProgressThread extends Thread
{
    final SelectImageActivity activity;
    ImageEncryptProgressThread(final SelectImageActivity activity_)
    {
        activity = activity_;
    }

    public void run() {
        // Runs until isEncrypting is cleared; an interrupt only cuts one sleep short.
        while (activity.isEncrypting) {
            // Advances the bar by chunkSize per tick, but only while that stays below
            // min(processedCount, totalCount + failedCount).
            if (activity.progressDialog.getProgress() + activity.chunkSize < Math.min(activity.processedCount, activity.totalCount + activity.failedCount)){
                activity.progressDialog.incrementProgressBy(activity.chunkSize);
            }
            try {
                sleep(activity.progressIntervalMs);
            } catch (InterruptedException e) {

            }
        }
    }
}
