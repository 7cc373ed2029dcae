/*
 * Dialog button listener that only dismisses the dialog it is attached to; onClick never uses the
 * stored MainActivity reference.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {

	/** 外部Activity对象 */
	final MainActivity activity;
	
	/** 构造函数
	 * @param mainActivity 外部Activity对象 */
	ExitCancelListener(MainActivity mainActivity){
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}	
}
