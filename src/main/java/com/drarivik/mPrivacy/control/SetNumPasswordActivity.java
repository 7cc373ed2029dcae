/*
 * Numeric keypad screen that sets the lock password by entering it twice, or saves a separate
 * dummy password. Digits build up in inputBuffer through NumKeypadListener, and the EditText only
 * displays them, since touching it hides the soft keyboard. onPasswordEntered keeps the first
 * entry, compares the second with it, and on a match saves it through PrivacyManager and opens
 * MainActivity. saveDummyPassword rejects a dummy equal to the lock password and otherwise stores
 * it in the default shared preferences.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.PrivacyManager;
import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.R;

public class SetNumPasswordActivity extends Activity {

	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_SAME_AS_MASTER = 1;

	TextView messageView;
	EditText passwordShow;
	private Button submitButton, num1Button, num2Button, num3Button,
			num4Button, num5Button, num6Button, num7Button, num8Button,
			num9Button, num0Button, cleanButton, deleteButton;
	
	/**
	 * Holds the digits typed so far; it is emptied after each entry is taken or rejected.
	 */
	StringBuffer inputBuffer = new StringBuffer();
	/**
	 * "0" is the "not yet entered" marker. The == test in onPasswordEntered compares against the
	 * interned literal, so a typed "0" is a new String built from the buffer and still counts as
	 * entered.
	 */
	private String[] savedPasswords = {
			"0", "0"
	};
	int tagSet = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.num_password);

		// 获取Intent传递过来的tagset字段
		Intent intent = getIntent();
		// Defaults to 1 when the "tagset" extra is absent.
		tagSet = intent.getIntExtra("tagset", 1);
		messageView = (TextView) findViewById(R.id.password_msg);
		passwordShow = (EditText) findViewById(R.id.password_show);
		passwordShow.setOnFocusChangeListener(focusListener);
		// The touch listener hides the keyboard and consumes the touch, so digits can come only
		// from the on-screen keypad.
		passwordShow.setOnTouchListener(touchListener);
		passwordShow.addTextChangedListener(new CursorTextWatcher(this));
		submitButton = (Button) findViewById(R.id.submit); // submit
		num0Button = (Button) findViewById(R.id.num0);
		num1Button = (Button) findViewById(R.id.num01);
		num2Button = (Button) findViewById(R.id.num02);
		num3Button = (Button) findViewById(R.id.num03);
		num4Button = (Button) findViewById(R.id.num04);
		num5Button = (Button) findViewById(R.id.num05);
		num6Button = (Button) findViewById(R.id.num06);
		num7Button = (Button) findViewById(R.id.num07);
		num8Button = (Button) findViewById(R.id.num08);
		num9Button = (Button) findViewById(R.id.num09);
		cleanButton = (Button) findViewById(R.id.num_clean);
		deleteButton = (Button) findViewById(R.id.num_del);

		// Every key, including clean, delete and submit, gets its own listener instance bound to
		// this activity.
		num0Button.setOnClickListener(new NumKeypadListener(this));
		num1Button.setOnClickListener(new NumKeypadListener(this));
		num2Button.setOnClickListener(new NumKeypadListener(this));
		num3Button.setOnClickListener(new NumKeypadListener(this));
		num4Button.setOnClickListener(new NumKeypadListener(this));
		num5Button.setOnClickListener(new NumKeypadListener(this));
		num6Button.setOnClickListener(new NumKeypadListener(this));
		num7Button.setOnClickListener(new NumKeypadListener(this));
		num8Button.setOnClickListener(new NumKeypadListener(this));
		num9Button.setOnClickListener(new NumKeypadListener(this));
		cleanButton.setOnClickListener(new NumKeypadListener(this));
		deleteButton.setOnClickListener(new NumKeypadListener(this));
		submitButton.setOnClickListener(new NumKeypadListener(this));

		// Assigned last in onCreate; saveDummyPassword depends on it being set.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}

	SharedPreferences prefs;

	/**
	 * Hides the input keyboard.
	 * 
	 */

	void hideKeyboard(View view) {

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		IBinder binder = view.getWindowToken();
		// The window token is null while the view is detached, and there is then no keyboard to
		// hide.
		if (binder != null) {
			inputMethodManager.hideSoftInputFromWindow(binder, 0);
		}
	}

	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText editText = (EditText) v;
			if (hasFocus) {
				editText.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_NUMBER);
			}
		}

	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideKeyboard(v);
			// Returning true stops the EditText's own touch handling, which would otherwise move
			// the cursor or bring up the keyboard.
			return true;
		}

	};

	/**
	 * Same view and listener setup as onCreate, but it does not read tagSet or prefs.
	 */
	private void initViews() {

		messageView = (TextView) findViewById(R.id.password_msg);
		passwordShow = (EditText) findViewById(R.id.password_show);
		passwordShow.setOnFocusChangeListener(focusListener);
		passwordShow.setOnTouchListener(touchListener);
		passwordShow.addTextChangedListener(new CursorTextWatcher(this));
		submitButton = (Button) findViewById(R.id.submit); // submit
		num0Button = (Button) findViewById(R.id.num0);
		num1Button = (Button) findViewById(R.id.num01);
		num2Button = (Button) findViewById(R.id.num02);
		num3Button = (Button) findViewById(R.id.num03);
		num4Button = (Button) findViewById(R.id.num04);
		num5Button = (Button) findViewById(R.id.num05);
		num6Button = (Button) findViewById(R.id.num06);
		num7Button = (Button) findViewById(R.id.num07);
		num8Button = (Button) findViewById(R.id.num08);
		num9Button = (Button) findViewById(R.id.num09);
		cleanButton = (Button) findViewById(R.id.num_clean);
		deleteButton = (Button) findViewById(R.id.num_del);

		num0Button.setOnClickListener(new NumKeypadListener(this));
		num1Button.setOnClickListener(new NumKeypadListener(this));
		num2Button.setOnClickListener(new NumKeypadListener(this));
		num3Button.setOnClickListener(new NumKeypadListener(this));
		num4Button.setOnClickListener(new NumKeypadListener(this));
		num5Button.setOnClickListener(new NumKeypadListener(this));
		num6Button.setOnClickListener(new NumKeypadListener(this));
		num7Button.setOnClickListener(new NumKeypadListener(this));
		num8Button.setOnClickListener(new NumKeypadListener(this));
		num9Button.setOnClickListener(new NumKeypadListener(this));
		cleanButton.setOnClickListener(new NumKeypadListener(this));
		deleteButton.setOnClickListener(new NumKeypadListener(this));
		submitButton.setOnClickListener(new NumKeypadListener(this));
	}

	final void onPasswordEntered() {
		if (savedPasswords[0] == "0") {
			// The first entry is copied out of the buffer before the buffer is cleared for the
			// confirmation.
			savedPasswords[0] = "" + inputBuffer;
			messageView.setText(R.string.please_input_again);
			inputBuffer.delete(0, inputBuffer.length());// Clear old input.
			StorageUtils.vibrateIfEnabled(this.getApplicationContext());
			passwordShow.setText("");
		} else if (savedPasswords[0] != "0") {
			savedPasswords[1] = "" + inputBuffer;
			if (savedPasswords[0].equals(savedPasswords[1])) {
				StorageUtils.vibrateIfEnabled(this.getApplicationContext());
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);

				// With a vault file and password type 1 the entry is saved in place. With a vault
				// of another type the value is stored and MainActivity is asked to open its
				// dialog. With no vault the type is set to 1 before the entry is committed, and
				// the dialog is also requested.
				if (PrivacyManager.hasVaultFile()) {
					if (PrivacyManager
							.getPasswordType(AppConstants.CONFIG_FILE) == 1) {
						PrivacyManager.saveEntry(AppConstants.CONFIG_FILE,
								savedPasswords[0], 1);
					} else {
						PrivacyManager.storeValue(savedPasswords[0], 1);
						intent.putExtra("opendailog", 1);
					}
				} else {
					PrivacyManager.setPasswordType(AppConstants.CONFIG_FILE, 1);
					PrivacyManager.commitEntry(AppConstants.CONFIG_FILE,
							savedPasswords[0], 1);
					intent.putExtra("opendailog", 1);
				}

				// MainActivity always gets key 1, whichever storage branch ran.
				intent.putExtra("key", 1);
				startActivity(intent);
				finish();
			} else { // 最后重复的密码不对.
				passwordShow.setHint(R.string.setting_pwd_retry); // please input again
				Animation shake = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.shake);
				passwordShow.startAnimation(shake);// 将此动画指向到基本控件上面
				// Only the confirmation is reset; the first entry is kept. For example, first
				// "1234" then "1243" leaves {"1234", "0"}, and the next submit is compared with
				// "1234" again.
				savedPasswords[1] = "0";
				inputBuffer.delete(0, inputBuffer.length());
				passwordShow.setText("");
				messageView.setText(R.string.please_input_again);// 提示“请在次输入密码”
			}
		}
	}

	final void saveDummyPassword() {

		String dummyPassword = "" + inputBuffer;
		// The candidate dummy password is checked against the lock password in the config file.
		boolean matched = PrivacyManager.verifyLockPassword(
				AppConstants.CONFIG_FILE, dummyPassword);
		if (matched) {
			// showDialog creates the dialog through onCreateDialog on first use and reuses it
			// afterwards. The rejected input is cleared so the user can start again.
			showDialog(DIALOG_SAME_AS_MASTER);

			inputBuffer.delete(0, inputBuffer.length());
			passwordShow.setText("");
		} else {

			SharedPreferences.Editor ed = prefs.edit();
			// Stored as typed, under the "dummypassword" key.
			ed.putString("dummypassword",
					inputBuffer.toString());
			ed.commit();

			Intent finishActivity = new Intent(getApplicationContext(),
					MainActivity.class);
			finishActivity.putExtra("key", 1);
			startActivity(finishActivity);
			finish();

			// The toast is shown after finish() and still appears, because toasts are not tied to
			// the activity's window.
			Toast.makeText(this, "伪密码设置成功",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case DIALOG_SAME_AS_MASTER:
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle("警告");
			dialogBuilder.setMessage("伪空间密码不要与主密码相同");
			dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
			dialogBuilder.setPositiveButton("我知道了", null);
			return dialogBuilder.create();
		default:
			break;
		}

		// Unknown ids yield null, so showDialog with any id other than DIALOG_SAME_AS_MASTER shows
		// nothing.
		return null;
	}
}
