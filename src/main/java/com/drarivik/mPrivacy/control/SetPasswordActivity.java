/*
 * Lets the user draw a nine-point pattern and turns it into either the main lock password or a
 * decoy password. The NinePointLineView reports each finished drawing through onAction, which
 * stores it in the shared field raw_pwd_str and enables the confirm button only when it is long
 * enough. handleSetupStep and saveDummyPattern read that field afterwards. Setting the main
 * password needs two matching drawings, held in ninepoints, before it is saved and MainActivity
 * starts. The decoy path saves at once unless the drawing matches the lock password, in which case
 * a warning dialog is shown instead.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.PrivacyManager;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.myView.ActionCallback;
import com.drarivik.mPrivacy.myView.NinePointLineView;

public class SetPasswordActivity extends Activity implements ActionCallback {
	NinePointLineView mNinePointLineView;
	ComponentName mComponentName;
	PackageManager mPackageManager;
	TextView label;
	private Button sure;
	private Button retry;

	private static final int DIALOG_WARNING = 1;
	SharedPreferences prefs;
	/**
	 * Shared-preferences key under which saveDummyPattern stores the decoy pattern.
	 */
	private static final String DUMY_PASSWS = "ninedummypassword";
	private String raw_pwd_str;
	/**
	 * 密码set key 0:暂存密码字段 1:确认密码字段，即两次画的图案一致才保存
	 */
	private String[] ninepoints = { "0", "0" };
	int tag_set = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.setpassword_activity);

		mNinePointLineView = (NinePointLineView) findViewById(R.id.ninepoint);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(new PasswordButtonListener(this));
		// Confirm stays disabled until onAction accepts a drawing with at least four characters.
		sure.setClickable(false);
		retry = (Button) findViewById(R.id.retry);
		retry.setOnClickListener(new PasswordButtonListener(this));
		label = (TextView) findViewById(R.id.setpwd_tv);
		tag_set = getIntent().getIntExtra("tagset", 1);

	}

	/**
	 * Runs through ActionCallback after each drawing; the later steps read raw_pwd_str, so it has
	 * to be set here before they run.
	 */
	@Override
	public final void onAction() {
		raw_pwd_str = mNinePointLineView.pattern.toString();

		// 至少连接4个点才允许确认
		if (raw_pwd_str.length() < 4) {
			label.setText("至少连接4个点,请重试");
			sure.setClickable(false);
			sure.setTextColor(Color.GRAY);
		} else {
			label.setText("密码样式已记录！");
			sure.setTextColor(Color.BLACK);
			sure.setClickable(true);
		}

	}

	/**
	 * 重写点击“返回键”的方法
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("rst", false);
		// RESULT_OK with rst set to false lets the caller tell that leaving by Back stored no
		// password.
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}

	/**
	 * Handle gesture when this activity is called to set up password.
	 */
	final void handleSetupStep() {
		// Not confirmed yet, we expecting user draw s gesture same to previous
		// input
		if (ninepoints[0] == "0") {
			// First pass: keep this drawing, clear the view and disable confirm so that the user
			// has to draw the pattern a second time.
			ninepoints[0] = raw_pwd_str;
			mNinePointLineView.reset();
			sure.setClickable(false);
			Vibrator myVibrator = (Vibrator) getApplicationContext()
					.getSystemService(Service.VIBRATOR_SERVICE);
			myVibrator.vibrate(50);
			label.setText("请再次绘制图案进行确认！");
		} else if (ninepoints[0] != "0") {
			// Already confirmed, let's see if user entered the same and so
			// save.
			ninepoints[1] = raw_pwd_str;
			if (ninepoints[0].equals(ninepoints[1])) {
				Vibrator myVibrator = (Vibrator) getApplicationContext()
						.getSystemService(Service.VIBRATOR_SERVICE);
				myVibrator.vibrate(50);
				// Previous and now is a match, just save.
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);

				// The save path depends on the password type. Only the non-2 branch asks MainActivity
				// to open its dialog through "opendailog".
				if (PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE) == 2) {
					// With type 2 the pattern goes through saveEntry. Every other type goes
					// through storeValue and also asks MainActivity to open its dialog.
					PrivacyManager.saveEntry(AppConstants.CONFIG_FILE,
							ninepoints[0], 1);
				} else {
					PrivacyManager.storeValue(ninepoints[0], 2);
					intent.putExtra("opendailog", 1);
				}
				intent.putExtra("key", 1);
				startActivity(intent);
				finish();
			} else {
				label.setText("两次密码不一致，请重试！");
				// Only the second slot is cleared, so the next drawing is compared with the first
				// one again rather than starting over.
				ninepoints[1] = "0";
			}
		}
	}

	/**
	 * 生成响应的傀儡密码，保存起来
	 */
	final void saveDummyPattern() {
		SharedPreferences.Editor editor;
		if (PrivacyManager.verifyLockPassword(AppConstants.CONFIG_FILE,
				raw_pwd_str)) {
			// A decoy equal to the lock pattern is refused; the warning shows and the activity
			// stays open for another drawing.
			showDialog(DIALOG_WARNING);
		} else {
			editor = prefs.edit();
			editor.putString(DUMY_PASSWS, raw_pwd_str);
			// commit writes synchronously, so the value is stored before MainActivity is started.
			editor.commit();
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			intent.putExtra("key", 1);
			startActivity(intent);
			Toast.makeText(this, "伪密码设置成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_WARNING:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("警告");
			builder.setMessage("伪空间密码不要与主密码相同");
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton("我知道了", null);

			dialog = builder.create();

			break;
		}

		// Ids other than DIALOG_WARNING return null.
		return dialog;
	}

}
