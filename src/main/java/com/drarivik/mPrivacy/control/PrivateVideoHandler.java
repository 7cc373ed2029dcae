/*
 * Runs on the video activity's thread and turns coded messages from background work into UI
 * updates: refreshing the list, playing or offering options for a file, stepping the progress bar,
 * showing a final result, closing the popup, or toasting why a restore was refused. Codes not
 * listed are ignored.
 */
package com.drarivik.mPrivacy.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drarivik.mPrivacy.cache.EncryptedFileCache;

import java.io.File;

final class PrivateVideoHandler extends Handler {
	final PrivateVideoActivity activity;

	PrivateVideoHandler(PrivateVideoActivity privateVideoActivity) {
		this.activity = privateVideoActivity;
	}

	/**
	 * Message codes: 1 refreshes the view, 2 plays a file, 3 steps the progress bar by one, 4 ends
	 * with a result dialog, 5 opens file options, 6 closes the popup, 9/10 tell why a restore was refused.
	 */
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1)
			this.activity.updateView();
		else if (msg.what == 2){
			Bundle data = msg.getData();
			String destpath = data.getString("destpath");
			String sourpath = data.getString("sourpath");

			// The playable path comes from the source and destination pair; a null result means
			// nothing is played.
			String extendedPath = new EncryptedFileCache().buildExtendedPath(sourpath,
					destpath);
			if (extendedPath != null) {
				activity.playVideo(new File(extendedPath));

			}
		} else if (msg.what == 3)
			activity.progressDialog
					.setProgress(1 + activity.progressDialog.getProgress());
		else if (msg.what == 4) {
			// The list is refreshed before the dialog closes so the result dialog shows over
			// current contents.
			this.activity.updateView();
			this.activity.progressDialog.dismiss();
			this.activity.showMessageDialog(msg.getData().getString("result"));
		} else if (msg.what == 5) {
			Bundle data = msg.getData();
			String destpath = data.getString("destpath");
			String sourpath = data.getString("sourpath");
			int index = data.getInt("index");
			// Options open only when a destination is present, though only the source path and
			// index are passed on.
			if (destpath != null)
				activity.showFileOptions(sourpath, index);
		} else if (msg.what == 6) {
			if (this.activity.popupWindow != null) {
				this.activity.popupWindow.dismiss();
				this.activity.popupWindow = null;
			}
		} else if (msg.what == 9) {
			Toast.makeText(activity,
					"原始位置已存在同名文件，无法解密", Toast.LENGTH_LONG).show();
		} else if (msg.what == 10) {
			Toast.makeText(activity, "剩余空间不足，无法解密", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
