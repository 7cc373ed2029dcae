/*
 * Turns decryption state broadcasts into updates of the video activity's progress dialog and
 * counters. "crypting" counts one more item and stores the current file's progress, "crypted" adds
 * a finished file's size to decryptedSize and recomputes the bar's step, and "completed" or
 * "interrupt" set decryptedSize to the total, which makes VideoDecryptProgressThread's loop exit.
 * Completion clears the selection, hides the dialog, toasts the count and calls unlockApp only
 * while isDecrypting is set.
 */
package com.drarivik.mPrivacy.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class CryptStateReceiver extends BroadcastReceiver {
	final PrivateVideoActivity activity;

	CryptStateReceiver(PrivateVideoActivity privateVideoActivity) {
		super();
		this.activity = privateVideoActivity;
	}

	public final void onReceive(Context context,Intent intent) {
		// Any STATE other than the four handled values is ignored.
		String state = intent.getStringExtra("STATE");
		if ("crypting".equals(state)) {
		
			activity.decryptIndex = (1 + activity.decryptIndex);

			activity.progressDialog.setMessage("正在解密,请稍候…\n" + intent.getStringExtra("DATA")
					+ "\n已解密" + activity.decryptIndex + "项");

			// Progress within the file now being decrypted; it is added to decryptedSize when the
			// progress thread decides how far the bar may move.
			activity.currentProgress = intent.getLongExtra("EXTRA", 0L);
		} else if ("crypted".equals(state)) {
				this.activity.currentProgress = 0L;

				activity.decryptedSize = (intent.getLongExtra("EXTRA", 0L) + activity.decryptedSize);

                // progress step per poll interval, from the average rate so far
                long elapsedMs = System.currentTimeMillis() - activity.unusedStartTime;
                // Average KB per poll interval so far; with 2,048,000 bytes done, a 200 ms
                // interval and 4000 ms elapsed, (2000 * 200) / 4000 gives a step of 100.
                activity.chunkSize = (int)(activity.decryptedSize / 1024
                                * activity.progressIntervalMs / elapsedMs);
                activity.progressDialog.setProgress((int)(activity.decryptedSize / 1024));
                return;
		} else if ("completed".equals(state)) {
			
			// Setting decrypted equal to total ends the progress thread's loop even when the sizes
			// reported fall short.
			activity.decryptedSize = activity.totalDecryptSize;
			activity.updateView();
			if(activity.isDecrypting){
	                if (activity.mediaAdapter != null)
	                        this.activity.mediaAdapter.checkedItems.clear();
	                // The toasted count is at least the number selected, even if fewer "crypting"
	                // broadcasts arrived.
	                if (this.activity.selectedCount > this.activity.decryptIndex)
	                        this.activity.decryptIndex = this.activity.selectedCount;
	                activity.isDecrypting = false;
	
	                this.activity.progressDialog.hide();
	                Toast.makeText(
	                                        this.activity, "成功解密"
	                                        + this.activity.decryptIndex
	                                        + "个视频。", Toast.LENGTH_LONG).show();
	
	                activity.unlockApp();
			}
		} else if("interrupt".equals(state)){
			activity.decryptedSize = activity.totalDecryptSize;

			if(activity.isDecrypting){
				activity.isDecrypting = false;

				this.activity.progressDialog.hide();
			}
		}
	}
}
