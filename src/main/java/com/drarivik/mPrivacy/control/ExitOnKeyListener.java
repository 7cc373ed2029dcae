/*
 * Dialog key listener that terminates the process on any key event, whatever its key code or
 * action, so no key can close the dialog and leave the app running.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 监听对话框的按键事件，任意按键均退出程序 */

final class ExitOnKeyListener implements DialogInterface.OnKeyListener {

	/** 外部Activity对象 */
	final LoadingActivity activity;
	
	/** 构造方法  
	 * @param loadingActivity 外部Activity对象 */
	ExitOnKeyListener(LoadingActivity loadingActivity){
		this.activity = loadingActivity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		System.exit(0);
		// Reports the event as consumed, though System.exit does not return normally.
		return true;
	}
}
