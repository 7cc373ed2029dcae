/*
 * Dialog click listener for the main screen whose onClick does nothing, so its button causes no
 * action of its own.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class NoticeIgnoreListener implements
		DialogInterface.OnClickListener {
	final MainActivity mainActivity;
	NoticeIgnoreListener(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
