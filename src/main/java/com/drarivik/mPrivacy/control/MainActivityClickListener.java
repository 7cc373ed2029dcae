/*
 * Shared click handler for the main screen's buttons. The clicked view's id picks which activity
 * to start, with mainActivity as the context. Two ids lead to the settings screen, and ids not
 * listed are ignored.
 */
package com.drarivik.mPrivacy.control;

import android.content.Intent;
import android.view.View;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.storage.StorageFileUtils;

public final class MainActivityClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	public MainActivityClickListener(final MainActivity mainActivity) {
		this.mainActivity = mainActivity;

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.setting_RelativeLayout:
			intent = new Intent(mainActivity, SettingActivity.class);
			mainActivity.startActivity(intent);
			break;
		case R.id.setting:
			intent = new Intent(mainActivity, SettingActivity.class);
			mainActivity.startActivity(intent);
			break;
		case R.id.bt_addPri:
			intent = new Intent(mainActivity, ChoicePriActivity.class);
			mainActivity.startActivity(intent);
			break;
		case R.id.guide_applock:
			intent = new Intent(mainActivity, PrivateAppActivity.class);
			mainActivity.startActivity(intent);
			break;
		case R.id.guide_image:
			intent = new Intent(mainActivity, PrivateImageActivity.class);
			mainActivity.startActivity(intent);
			break;
		case R.id.guide_video:
			intent = new Intent(mainActivity, PrivateVideoActivity.class);
			mainActivity.startActivity(intent);
			break;
		case R.id.guide_file:
			intent = new Intent(mainActivity, PrivateFileActivity.class);
			mainActivity.startActivity(intent);
			break;
		case R.id.guide_account:
			// The account guide shows the private-box prompt instead of IntroducePwdActivity when
			// this is not the first entry and StorageFileUtils reports the key file absent. The
			// break skips the intent below.
			if (!mainActivity.isFirstEntry() && StorageFileUtils.isKeyFileAbsent()) {
				Set2PwdAccountActivity.showPrivateBoxPrompt(mainActivity);
				break;
			}
			intent = new Intent(mainActivity, IntroducePwdActivity.class);
			mainActivity.startActivity(intent);
			break;
		default:
			break;
		}

	}
}
