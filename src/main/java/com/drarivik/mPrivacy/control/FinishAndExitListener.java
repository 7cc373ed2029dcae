/*
 * Dialog button listener that finishes the given activity and then terminates the process with
 * status 0, whichever button was pressed.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishAndExitListener implements DialogInterface.OnClickListener{

	/** 外部Activity对象  */
	final Activity activity;
	/** 构造方法 
	 * @param loadingActivity 外部Activity对象 */
	FinishAndExitListener(Activity loadingActivity){
		this.activity = loadingActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// finish comes before System.exit so the activity is marked finishing before the process
		// ends.
		activity.finish();
		System.exit(0);
	}
}
