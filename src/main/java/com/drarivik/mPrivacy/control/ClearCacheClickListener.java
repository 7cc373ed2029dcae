package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

final class ClearCacheClickListener implements DialogInterface.OnClickListener {
	final RestoreAlertActivity activity;

	ClearCacheClickListener(RestoreAlertActivity paramRestoreAlertActivity) {
		this.activity = paramRestoreAlertActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		File localFile1 = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/.ksbox");
		// listFiles returns null when the folder is missing or unreadable. Only direct entries are
		// removed, and delete results are ignored.
		File[] arrayOfFile = localFile1.listFiles();


        if (null != arrayOfFile) {


			for(File localFile2 : arrayOfFile){
				localFile2.delete();
			}
            
        }
		activity.goHome();
	}
}
