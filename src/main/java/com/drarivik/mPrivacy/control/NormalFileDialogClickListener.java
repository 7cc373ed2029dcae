/*
 * Browses from the activity's rootPath when item 0 is chosen or from its sdCardPath when item 1 is
 * chosen, through browsePath; other indices do nothing.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class NormalFileDialogClickListener implements
		DialogInterface.OnClickListener {
	final NormalFileActivity normalFileActivity;

	NormalFileDialogClickListener(final NormalFileActivity normalFileActivity) {
		this.normalFileActivity = normalFileActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			normalFileActivity.browsePath(normalFileActivity.rootPath);
			break;
		case 1:
			normalFileActivity.browsePath(normalFileActivity.sdCardPath);
			break;
		default:
			break;
		}
	}
}
