/*
 * Starts an update check on each click of the about screen, creating an UpdateManager with the
 * held AboutActivity as its context.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

import com.drarivik.mPrivacy.update.UpdateManager;

/**
 * 关于页面的点击处理事件
 */
final class CheckUpdateClickListener implements View.OnClickListener {
	final AboutActivity aboutActivity;
	CheckUpdateClickListener(final AboutActivity aboutActivity){
		this.aboutActivity = aboutActivity;
	}
	@Override
	public void onClick(View v) {
        UpdateManager.create(aboutActivity).checkUpdate();
    }
}
