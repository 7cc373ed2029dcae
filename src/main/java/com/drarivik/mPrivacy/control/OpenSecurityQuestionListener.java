/*
 * Dialog button listener that opens SetSecurityQuestionActivity from MainActivity, passing the
 * integer extra settag with value 1.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenSecurityQuestionListener implements DialogInterface.OnClickListener {


	/** 外部Activity对象 */
	final MainActivity activity;
	
	/** 构造方法
	 * @param mainActivity 外部Activity对象 */
	OpenSecurityQuestionListener(MainActivity mainActivity){
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, SetSecurityQuestionActivity.class);
		intent.putExtra("settag", 1);
		
		// The dialog is not dismissed here; launching the activity is the only action taken.
		activity.startActivity(intent);
	}	
}
