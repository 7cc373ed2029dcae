/*
 * Handler that answers every message, whatever its what code, by asking the loading activity to
 * show its tampered dialog, on the thread whose Looper it was created with.
 */
package com.drarivik.mPrivacy.control;

import android.os.Handler;
import android.os.Message;

/**收到消息时弹出对话框*/

final class LoadingHandler extends Handler{

	/** 外部Activity对象 */
	final LoadingActivity activity;
	
	/** 构造函数
	 * @param loadingActivity 外部Activity对象 */
	LoadingHandler(LoadingActivity loadingActivity){
		this.activity = loadingActivity;
	}
	
    @Override
	public final void handleMessage(Message msg) {
		/** 弹出对话框 */
		activity.showTamperedDialog();
		super.handleMessage(msg);
	}
}
