package com.drarivik.mPrivacy.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drarivik.mPrivacy.cache.EncryptedFileCache;

import java.io.File;

final class PrivateVideoHandler extends Handler {
	final PrivateVideoActivity activity;

	PrivateVideoHandler(PrivateVideoActivity paramPrivateVideoActivity) {
		this.activity = paramPrivateVideoActivity;
	}

	/**
	 * Message codes: 1 refreshes the view, 2 plays a file, 3 steps the progress bar by one, 4 ends
	 * with a result dialog, 5 opens file options, 6 closes the popup, 9/10 tell why a restore was refused.
	 */
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		if (paramMessage.what == 1)
			this.activity.updateView();
		else if (paramMessage.what == 2){
			Bundle localBundle2 = paramMessage.getData();
			String destpath = localBundle2.getString("destpath");
			String sourpath = localBundle2.getString("sourpath");

			String extendedPath = new EncryptedFileCache().buildExtendedPath(sourpath,
					destpath);
			// A null path from the cache means nothing is played.
			if (extendedPath != null) {
				File localFile = new File(extendedPath);

				activity.playVideo(localFile);

			}
		} else if (paramMessage.what == 3)
			activity.progressDialog
					.setProgress(1 + activity.progressDialog.getProgress());
		else if (paramMessage.what == 4) {
			this.activity.updateView();
			this.activity.progressDialog.dismiss();
			Bundle localBundle1 = paramMessage.getData();
			String str = localBundle1.getString("result");
			this.activity.showMessageDialog(str);
		} else if (paramMessage.what == 5) {
			Bundle localBundle = paramMessage.getData();
			String destpath = localBundle.getString("destpath");
			String sourpath = localBundle.getString("sourpath");
			int i = localBundle.getInt("index");
			// destpath only gates the options; sourpath and index are what get passed on.
			if (destpath != null)
				activity.showFileOptions(sourpath, i);
		} else if (paramMessage.what == 6) {
			if (this.activity.popupWindow != null) {
				this.activity.popupWindow.dismiss();
				this.activity.popupWindow = null;
			}
		} else if (paramMessage.what == 9) {
			Toast.makeText(activity,
					"原始位置已存在同名文件，无法解密", Toast.LENGTH_LONG).show();
		} else if (paramMessage.what == 10) {
			Toast.makeText(activity, "剩余空间不足，无法解密", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
