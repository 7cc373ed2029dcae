package com.drarivik.mPrivacy.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class CryptStateReceiver extends BroadcastReceiver {
	final PrivateVideoActivity activity;

	CryptStateReceiver(PrivateVideoActivity paramPrivateVideoActivity) {
		super();
		this.activity = paramPrivateVideoActivity;
	}

	/**
	 * STATE drives the decrypt dialog. crypting counts one more item, crypted adds a finished
	 * item's size, and completed and interrupt end the run.
	 */
	public final void onReceive(Context paramContext,Intent paramIntent) {
		String str1 = paramIntent.getStringExtra("STATE");
		if ("crypting".equals(str1)) {
		
			activity.decryptIndex = (1 + activity.decryptIndex);

			StringBuilder localStringBuilder = new StringBuilder()
					.append("正在解密,请稍候…\n");

			String str5 = paramIntent.getStringExtra("DATA");
			StringBuilder localStringBuilder2 = localStringBuilder.append(str5)
					.append("\n已解密").append(activity.decryptIndex);
			String str6 = "项";
			String str2 = localStringBuilder2.append(str6).toString();
			activity.progressDialog.setMessage(str2);

			// On crypting, EXTRA is the progress within the current item. The progress thread adds
			// it to decryptedSize.
			long l = paramIntent.getLongExtra("EXTRA", 0L);
			activity.currentProgress = l;
		} else if ("crypted".equals(str1)) {
				this.activity.currentProgress = 0L;

				long l1 = paramIntent.getLongExtra("EXTRA", 0L);
				// On crypted, EXTRA is added to the running total, and the in-item progress is
				// reset to zero.
				activity.decryptedSize = (l1 + activity.decryptedSize);

                // progress step per poll interval, from the average rate so far
                long l3 = System.currentTimeMillis() - activity.unusedStartTime;
                // The step is the average rate per poll interval. For example, 5000 done in 2000
                // ms with a 200 ms interval gives 500 per tick.
                activity.chunkSize = (int)(activity.decryptedSize / 1024
                                * activity.pollIntervalMs / l3);
                activity.progressDialog.setProgress((int)(activity.decryptedSize / 1024));
                return;
		} else if ("completed".equals(str1)) {
			
			activity.decryptedSize = activity.totalDecryptSize;
			activity.updateView();
			if(activity.isDecrypting){
	                if (activity.mediaAdapter != null)
	                        this.activity.mediaAdapter.checkedItems.clear();
	                int k = this.activity.selectedCount;
	                int m = this.activity.decryptIndex;
	                // Raises the toast count to selectedCount when fewer crypting broadcasts
	                // arrived than items were selected.
	                if (k > m)
	                        this.activity.decryptIndex = this.activity.selectedCount;
	                activity.isDecrypting = false;
	
	                this.activity.progressDialog.hide();
	                Toast localToast2 = Toast.makeText(
	                                        this.activity, "成功解密"
	                                        + this.activity.decryptIndex
	                                        + "个视频。", Toast.LENGTH_LONG);
	                localToast2.show();
	
	                activity.unlockApp();
			}
		} else if("interrupt".equals(str1)){
			// Forcing decrypted to total ends the progress thread even though the run was cut
			// short.
			activity.decryptedSize = activity.totalDecryptSize;

			if(activity.isDecrypting){
				activity.isDecrypting = false;

				this.activity.progressDialog.hide();
			}
		}
	}
}
