/*
 * Confirms vault deletion by removing the entries of the .ksbox folder on external storage, then
 * sends the user home through the activity.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

final class DeleteVaultFilesListener implements DialogInterface.OnClickListener {
	final RestoreAlertActivity activity;

	DeleteVaultFilesListener(RestoreAlertActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		File vaultDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/.ksbox");
		// Null when the folder is missing or cannot be listed, in which case nothing is deleted.
		File[] files = vaultDir.listFiles();


        if (null != files) {


			// Only direct children are deleted, and the result of each delete is not checked.
			for(File file : files){
				file.delete();
			}
            
        }
		activity.goHome();
	}
}
