/*
 * Settings screen made of two ListViews, each filled by a SimpleAdapter over maps keyed icon,
 * title and img. The first list holds app-lock options whose titles reflect current state:
 * password type, LoadingActivity's component state and the lockType preference. It is hidden when
 * StorageFileUtils reports the key file present. The second list holds general items. Both lists
 * send row clicks to SettingItemClickListener, and the package-private show...Dialog methods build
 * option dialogs that pass choices to separate listener classes.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.Logger;
import com.drarivik.mPrivacy.util.PrivacyManager;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.storage.StorageFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends Activity {

	private ListView lockListView;
	private ListView settingListView;

	SimpleAdapter lockAdapter;
	SimpleAdapter settingAdapter;

	/**
	 * Raw lists of Map rows. Their sizes also set the list heights.
	 */
	List applockItems;
	List settingItems;

	private TextView titlePwdView;

	/**
	 * Default shared preferences, read for the lockType flag when lock titles are built.
	 */
	SharedPreferences prefs;

	PackageManager packageManager;

	/**
	 * Refers to LoadingActivity; its enabled setting decides the icon-switch row title.
	 */
	ComponentName componentName;

	/**
	 * Cached result of getComponentEnabledSetting. Only onCreate and initComponentState set it, so
	 * titles show the value from the last read.
	 */
	int componentState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_activity);
		// Component state and prefs must be set before initLockList, because buildLockItems reads
		// both to choose titles.
		packageManager = getPackageManager();
		componentName = new ComponentName(SettingActivity.this,
				LoadingActivity.class);
		componentState = packageManager.getComponentEnabledSetting(componentName);
		prefs = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this);
		initLockList();
		initSettingList();

		// 让两个列表的高度适应内容的高度。
		updateLockListHeight();
		// Both height updates measure rows from adapters that the init calls above have just
		// created.
		updateSettingListHeight();
	}

	/**
	 * Rebuilds only the lock list from current state. It does not re-read componentState and does
	 * not recompute the list height.
	 */
	public final void refreshUi() {
		Logger.log("reUI");
		initLockList();
	}

	/**
	 * Sets the list height to the row height times the row count plus the row count, measuring row
	 * 1 as the adapter inflates it. For example, 7 rows of 60px give 427px. This needs a fixed
	 * height in the row layout and at least two rows.
	 */
	private void updateLockListHeight() {
		View lockListItem = lockAdapter.getView(1, null, lockListView);
		ViewGroup.LayoutParams lockItemLp = lockListItem.getLayoutParams();
		ViewGroup.LayoutParams lp = lockListView.getLayoutParams();
		lp.height = (lockItemLp.height * applockItems.size())
				+ (applockItems.size());
		lockListView.setLayoutParams(lp);
	}

	/**
	 * Same sizing applied to the four-row setting list, so rows of 60px give 244px.
	 */
	private void updateSettingListHeight() {
		View lockListItem = settingAdapter.getView(1, null, lockListView);
		ViewGroup.LayoutParams lockItemLp = lockListItem.getLayoutParams();
		ViewGroup.LayoutParams lp = settingListView.getLayoutParams();
		lp.height = (lockItemLp.height * settingItems.size())
				+ settingItems.size();
		settingListView.setLayoutParams(lp);
	}

	/**
	 * Creates fresh rows and a fresh adapter and attaches them to lv_setting1 on each call,
	 * replacing the previous adapter and click listener.
	 */
	private void initLockList() {
		titlePwdView = (TextView) findViewById(R.id.title_pwd);
		// 构造appLock中的条目。
		applockItems = buildLockItems();

		String[] keys = new String[] { "icon", "title", "img" };
		int[] ids = new int[] { R.id.setting_icon, R.id.title, R.id.img };
		lockAdapter = new SimpleAdapter(SettingActivity.this, applockItems,
				R.layout.setting_item, keys, ids);

		lockListView = (ListView) findViewById(R.id.lv_setting1);
		lockListView.setAdapter(lockAdapter);
		lockListView.setOnItemClickListener(new SettingItemClickListener(
				SettingActivity.this));

		// When the key file is present, both the lock list and its title are hidden.
		if (!StorageFileUtils.isKeyFileAbsent()) {
			lockListView.setVisibility(View.GONE);
			titlePwdView.setVisibility(View.GONE);
		}
	}

	private void initSettingList() {
		// 构造setting List中的数据。
		settingItems = buildSettingItems();
		String[] settingKeys = new String[] { "icon", "title", "img" };
		int[] settingTypes = new int[] { R.id.setting_icon, R.id.title, R.id.img };
		settingAdapter = new SimpleAdapter(SettingActivity.this, settingItems,
				R.layout.setting_item, settingKeys, settingTypes);

		settingListView = (ListView) findViewById(R.id.lv_setting2);
		settingListView.setAdapter(settingAdapter);
		settingListView.setOnItemClickListener(new SettingItemClickListener(
				SettingActivity.this));
	}

	/**
	 * Builds four fixed rows in display order: rate, backup, feedback, about. This order is the
	 * position reported on item clicks. The method also assigns settingItems itself.
	 */
	private List buildSettingItems() {
		Logger.log("data2");
		settingItems = new ArrayList();
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("icon", R.drawable.setting_grade_icon);
		item1.put("title", "很好用，来给我们打个分");
		item1.put("img", R.drawable.setting_item_icon);
		settingItems.add(item1);
		item1 = new HashMap<String, Object>();
		item1.put("icon", R.drawable.back_up);
		item1.put("title", "备份资料");
		item1.put("img", R.drawable.setting_item_icon);
		settingItems.add(item1);
		item1 = new HashMap<String, Object>();
		item1.put("icon", R.drawable.setting_feedback_icon);
		item1.put("title", "意见反馈");
		item1.put("img", R.drawable.setting_item_icon);
		settingItems.add(item1);
		item1 = new HashMap<String, Object>();
		item1.put("icon", R.drawable.setting_about_icon);
		item1.put("title", getString(R.string.setting_about));
		item1.put("img", R.drawable.setting_item_icon);
		settingItems.add(item1);
		return settingItems;
	}

	/**
	 * Builds seven rows in a fixed order. The second, sixth and seventh titles depend on password
	 * type, componentState and lockType. The method also assigns applockItems itself.
	 */
	private List buildLockItems() {
		Logger.log("data1");
		applockItems = new ArrayList();
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("icon", R.drawable.setting_needpwd_icon);
		item1.put("title", "程序开关");
		item1.put("img", R.drawable.setting_item_icon);
		applockItems.add(item1);
		item1 = new HashMap<String, Object>();
		// Password type 2 shows the pattern label; any other type shows the numeric label.
		if (PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE) == 2) {
			item1.put("icon", R.drawable.setting_change_pwdtype_icon);
			item1.put("title", "解锁方式\t(九宫点阵)");
			item1.put("img", R.drawable.setting_item_icon);
			applockItems.add(item1);
		} else {
			item1.put("icon", R.drawable.setting_change_pwdtype_icon);
			item1.put("title", "解锁方式\t(数字解锁)");
			item1.put("img", R.drawable.setting_item_icon);
			applockItems.add(item1);
		}
		item1 = new HashMap<String, Object>();
		item1.put("icon", R.drawable.setting_change_password_icon);
		item1.put("title", "更改密码");
		item1.put("img", R.drawable.setting_item_icon);
		applockItems.add(item1);
		item1 = new HashMap<String, Object>();
		item1.put("icon", R.drawable.settings_question_forsalf);
		item1.put("title", "设置安全问题");
		item1.put("img", R.drawable.setting_item_icon);
		applockItems.add(item1);
		item1 = new HashMap<String, Object>();
		item1.put("icon", R.drawable.setting_second_password);
		item1.put("title", "设置伪密码");
		item1.put("img", R.drawable.setting_item_icon);
		applockItems.add(item1);
		item1 = new HashMap<String, Object>();
		item1.put("icon", R.drawable.setting_entrance);
		// An ENABLED or DEFAULT state offers switching to the no-icon version; any other state
		// offers switching back to the icon version.
		if (componentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
				|| componentState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
			item1.put("title", "切换到无图标版");
		} else {
			item1.put("title", "切换到有图标版");
		}
		item1.put("img", R.drawable.setting_item_icon);
		applockItems.add(item1);
		item1 = new HashMap<String, Object>();
		item1.put("icon", R.drawable.setting_applocker_style);
		// A lockType of false, which is also the value when it is unset, labels type A; true
		// labels type B.
		if(prefs.getBoolean("lockType", false) == false){
			item1.put("title", "程序锁类型(A)");
		}else{
			item1.put("title", "程序锁类型(B)");
		}
		item1.put("img", R.drawable.setting_item_icon);
		applockItems.add(item1);
		return applockItems;
	}

	/**
	 * Single-choice dialog over lock_style_list with checkedItem preselected.
	 * LockModeDialogListener is given the same checkedItem along with each new choice index.
	 */
	void showUnlockTypeDialog(int checkedItem) {
		DialogInterface.OnClickListener lockItemsClickListener = new LockModeDialogListener(
				SettingActivity.this, checkedItem);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SettingActivity.this)
				.setTitle(R.string.change_pwd_unlock_type)
				.setSingleChoiceItems(R.array.lock_style_list,
						checkedItem, lockItemsClickListener);

		Dialog modeDialog = dialogBuilder.create();
		modeDialog.show();
	}
	
	/**
	 * 用于选择程序锁类型
	 */
	void showAppLockStyleDialog(){
		// Plain item list with nothing preselected. A tap closes the dialog and reports the tapped
		// index to LockTypeListener.
		DialogInterface.OnClickListener lockTypeListener = new LockTypeListener(SettingActivity.this);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SettingActivity.this)
		.setTitle("选择程序锁类型")
		.setItems(R.array.applock_style, lockTypeListener);
		Dialog typeDialog = dialogBuilder.create();
		typeDialog.show();
	}


	/**
	 * 显示选择程序开关设置的对话框
	 */
	void showSwitchOptionsDialog(boolean b1, boolean b2, boolean b3) {
		// b1, b2 and b3 set the initial checks of setting_switcher_options by index, so the
		// resource array is matched against three flags. SettingOptionsListener receives each
		// toggle.
		AlertDialog.Builder optionDialogBuilder = new AlertDialog.Builder(SettingActivity.this)
				.setTitle("程序相关开关")
				.setIcon(android.R.drawable.star_big_on)
				.setInverseBackgroundForced(false)
				.setMultiChoiceItems(
						R.array.setting_switcher_options,
						new boolean[] { b1, b2, b3 },
						new SettingOptionsListener(
								SettingActivity.this));
		Dialog switchesDialog = optionDialogBuilder.create();
		switchesDialog.show();
	}
	
	/**
	 * The positive button hands off to ToggleIconListener, the negative to CancelDialogListener.
	 */
	void showSwitchConfirmDialog(String message){
		// The caller supplies the message, so the same confirmation serves whatever switch text is
		// passed in.
		AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(SettingActivity.this)
				.setTitle("友情提示(请耐心看完)")
				.setMessage(message)
				.setPositiveButton("立即切换", new ToggleIconListener(SettingActivity.this))
				.setNegativeButton("取消", new CancelDialogListener(SettingActivity.this));
		AlertDialog confirmDialog = confirmDialogBuilder.create();
		confirmDialog.show();
	}
	
	/**
	 * Repeats onCreate's read of LoadingActivity's enabled setting into componentState. Lock
	 * titles show the new value only once the lock list is rebuilt afterwards.
	 */
	private void initComponentState(){
		 packageManager = getPackageManager();
		 componentName = new ComponentName(SettingActivity.this,
					LoadingActivity.class);
		 componentState = packageManager.getComponentEnabledSetting(componentName);
	}
}
