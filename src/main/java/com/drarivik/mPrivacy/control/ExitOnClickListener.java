/*
 * Dialog button listener that ends the whole process with exit status 0 on any button; onClick
 * does not use the stored LoadingActivity.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

/** 监听对话框按钮的单击事件，退出程序 */
final class ExitOnClickListener implements DialogInterface.OnClickListener {

	/** 外部Activity对象  */
	final LoadingActivity activity;
	
	/** 构造函数  
	 * @param loadingActivity 外部Activity对象 */
	ExitOnClickListener(LoadingActivity loadingActivity){
		this.activity = loadingActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// System.exit stops the process outright, so the activity is not finished and the dialog
		// is not dismissed first.
		System.exit(0);
	}

}
