/*
 * Applies the chosen minimum image size and restarts the image scan: items 0, 1 and 2 set the
 * shared MIN_SIZE_KB to 10, 20 or 50 before a new ScanStorageTask runs with the activity's adapter
 * and handler.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

import com.drarivik.mPrivacy.util.AppConstants;

final class ImageFolderDialogListener implements DialogInterface.OnClickListener {
	final ImageFoldersActivity activity;

	ImageFolderDialogListener(ImageFoldersActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Any other index changes nothing and starts no scan.
		switch (which) {
		case 0:
			AppConstants.MIN_SIZE_KB = 10;
			activity.scanTask = new ScanStorageTask(activity, activity.adapter,
					activity.handler);
			activity.scanTask.execute(new String[] {});
			break;

		case 1:
			AppConstants.MIN_SIZE_KB = 20;
			activity.scanTask = new ScanStorageTask(activity, activity.adapter,
					activity.handler);
			activity.scanTask.execute(new String[] {});
			break;
		case 2:
			AppConstants.MIN_SIZE_KB = 50;
			activity.scanTask = new ScanStorageTask(activity, activity.adapter,
					activity.handler);
			activity.scanTask.execute(new String[] {});
			break;
		}
		
	}
}
