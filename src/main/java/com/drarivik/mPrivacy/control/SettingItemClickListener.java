/*
 * Dispatches taps on the two settings lists by list id and then by row position. In the first
 * list, row 0 reads three switches and shows them in a dialog. Rows 1 to 5 need the needpwd
 * preference on, which defaults to true, and otherwise show a toast. Row 6 opens the lock style
 * dialog. The second list opens the store page, the about views or feedback.
 */
package com.drarivik.mPrivacy.control;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.PrivacyManager;

public final class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final SettingActivity activity;
	public SettingItemClickListener(SettingActivity activity) {
		this.activity = activity;
	}
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows outside the handled positions, or clicks from another list id, do nothing.
		switch (parent.getId()) {
		case R.id.lv_setting1:
			switch (position) {
				case 0:// 显示开关
					// Each switch defaults to true when never saved, so a fresh install shows all
					// three on.
					boolean isNeedPwd = activity.prefs.getBoolean("needpwd", true);
					boolean isProtectSelf = activity.prefs.getBoolean("protectself", true);
					boolean isIfVibrator = activity.prefs.getBoolean("ifvibrator", true);
					activity.showSwitchOptionsDialog(isNeedPwd, isProtectSelf, isIfVibrator);
					
					break;
				case 1:// 切换密码类型
					if(!activity.prefs.getBoolean("needpwd",true))// 如果密码开关未启用
					{
						Toast.makeText(activity.getApplicationContext(), "请先启用密码！", 2000).show();
						break;
					}
					// A password type of exactly 2 picks dialog option 1. Any other type, including
					// 0, picks option 0.
					if (PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE) == 2) {
						activity.showUnlockTypeDialog(1);
					} else {
						activity.showUnlockTypeDialog(0);  
					}
					break;
				case 2:// 设置密码
					if(!activity.prefs.getBoolean("needpwd",true))// 如果密码开关未启用
					{
						Toast.makeText(activity.getApplicationContext(), "请先启用密码！", 2000).show();
						break;
					}
					// Type 2 goes to SetPasswordActivity with no extra; every other type goes to
					// SetNumPasswordActivity with tagset 1.
					if (PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE) == 2) {
						Intent i = new Intent(activity.getApplicationContext(),
								SetPasswordActivity.class);
						activity.startActivity(i);
					} else {
						Intent i = new Intent(activity.getApplicationContext(),
								SetNumPasswordActivity.class);
						i.putExtra("tagset", 1);
						activity.startActivity(i);
					}

					break;
				case 3:// 设置密保问题
					if(!activity.prefs.getBoolean("needpwd",true))// 如果密码开关未启用
					{
						Toast.makeText(activity.getApplicationContext(), "请先启用密码！", 2000).show();
						break;
					}
					Intent j = new Intent(activity.getApplicationContext(),
							SetSecurityQuestionActivity.class);
					j.putExtra("settag", 1);
					activity.startActivity(j);
						
					break;
				case 4:
					if(!activity.prefs.getBoolean("needpwd",true))// 如果密码开关未启用
					{
						Toast.makeText(activity.getApplicationContext(), "请先启用密码！", 2000).show();
						break;
					}
					// Same type split as row 2, but here both screens receive tagset 2.
					if (PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE) == 2) {
						 
						Intent i = new Intent(activity.getApplicationContext(),
								SetPasswordActivity.class);
						i.putExtra("tagset", 2);
						activity.startActivity(i);
					} else {
						Intent i = new Intent(activity.getApplicationContext(),
								SetNumPasswordActivity.class);
						i.putExtra("tagset", 2);
						activity.startActivity(i);
					}
					 
					break;
				case 5:
					// State 0 becomes 1 before the password check, so it changes even when the
					// toast below stops the row.
					if (activity.componentState == 0) {
						activity.componentState = 1;
					}
					
					if(!activity.prefs.getBoolean("needpwd",true))// 如果密码开关未启用
					{
						Toast.makeText(activity.getApplicationContext(), "请先启用密码！", 2000).show();
						break;
					}
					// State 1 shows the steps for the icon-less mode; any other state shows the
					// text for switching back to the desktop icon.
					if(activity.componentState == 1){
						activity.showSwitchConfirmDialog("①\t启用无图标版保险箱之后可以通过拨号盘或者连续点亮屏幕作为入口" +
								"\n②\t在拨号盘输入3*并点击拨号键呼出密码页面" +
								"\n③\t无拨号盘的设备(如平板电脑)请在5秒之内连续点亮屏幕3次以上即可呼出密码页面" +
								"\n④\t未安装SIM卡无法拨号的手机请在拨号盘输入*#*#3#*#*呼出密码页面" +
								"\n⑤\t当切换之后请稍等片刻，若图标依旧没有刷新，重启手机即可");
					}else{
						activity.showSwitchConfirmDialog("点击切换为有桌面图标版，您可以从桌面图标直接进入隐私保险箱，如果图标还未刷新，可以稍等片刻，或者重启手机即可!");
					}
					break;
				case 6:// 启用AppLock
					activity.showAppLockStyleDialog();
					break;
			} 
			break;
		case R.id.lv_setting2:
			switch (position) {
			case 0:// 启用 应用市场
				// Starting this fails when no app handles market links; the catch turns that into
				// a toast instead of a crash.
				Uri uri = Uri.parse("market://details?id=com.drarivik.mPrivacy");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					activity.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(activity, "您的手机没有安装任何应用商店", Toast.LENGTH_LONG).show();
				}
				
				break;			
			case 1:
				Intent j = new Intent(activity.getApplicationContext(),
						AboutActivity.class);
				// Rows 1 and 3 share AboutActivity and differ only by AboutOrBackupViewTag, 2 here
				// and 1 for row 3.
				j.putExtra("AboutOrBackupViewTag", 2);
				activity.startActivity(j);
				
				break;
			case 2:
				Intent i = new Intent(activity.getApplicationContext(),
						FeedbackActivity.class);

				activity.startActivity(i);
				
				break;
			case 3:
				Intent k = new Intent(activity.getApplicationContext(),
						AboutActivity.class);
				k.putExtra("AboutOrBackupViewTag", 1);
				activity.startActivity(k);
				
				break;
			}
			break;
		}

		
	}
}
