/*
 * Registers or changes the vault account's master password, with the mode taken from the "from"
 * intent extra (0 register, 1 change). In register mode the two inputs must match and be at least
 * 8 characters. The first-entered preference is then set, the password is stored through
 * AccountStore, and the user is sent on to AddAccountActivity. In change mode the first field
 * holds the old password, which is verified before the new one (entered twice) replaces it. The
 * static showPrivateBoxPrompt builds a separate masked-password dialog for other screens.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.database.AccountStore;
import com.drarivik.mPrivacy.stat.StatsReporter;

/**
 * 注册或修改隐私保险箱账户页面
 * 
 */
public class Set2PwdAccountActivity extends Activity implements View.OnClickListener {

	/**
	 * 注册 0， 修改 1
	 */
	private int mode;
	private TextView titleView;
	private LinearLayout errorTipLayout = null;
	private EditText firstPwdInput = null;
	private EditText confirmPwdInput = null;
	/**
	 * The second confirmation field sits in confirmLayout, which is made visible only in change
	 * mode.
	 */
	private EditText confirmPwdInput2 = null;
	private LinearLayout confirmLayout;

	private final static int MODE_REGISTER = 0;
	private final static int MODE_CHANGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_2pwd_register);
		// Keeps the soft keyboard closed when the screen opens, until the user taps a field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		titleView = (TextView) findViewById(R.id.title);
		errorTipLayout = (LinearLayout) findViewById(R.id.diverrorpwdtip);
		firstPwdInput = (EditText) findViewById(R.id.et_firstpwd);
		confirmPwdInput = (EditText) findViewById(R.id.et_confirmpwd);
		confirmPwdInput2 = (EditText) findViewById(R.id.et_confirmpwd2);
		confirmLayout = (LinearLayout) findViewById(R.id.llConfirm);

		// A missing extra gives 0, i.e. register mode. Any value other than 0 or 1 keeps the
		// register layout, but onClick then returns without acting or finishing.
		mode = getIntent().getIntExtra("from", 0);
		if (mode == MODE_CHANGE) {
			titleView.setText(getString(R.string.account_changepwd));
			firstPwdInput.setHint("请输入旧密码");
			confirmPwdInput.setHint("请设置新密码");
			confirmLayout.setVisibility(View.VISIBLE);

		}

		Button btnOk = (Button) findViewById(R.id.btn_Sure);
		btnOk.setOnClickListener(this);

		Button btnCancel = (Button) findViewById(R.id.btn_Cancel);
		btnCancel.setOnClickListener(this);

	}

	public static void showPrivateBoxPrompt(final Context context) {
		// Reports the statistics event before the dialog is built, so it is counted even if the
		// user cancels.
		StatsReporter.report(context, "mp_psnote");

		AlertDialog.Builder profileDialog = new AlertDialog.Builder(context);
		profileDialog.setTitle("隐私保险箱提示"); // 标题
		profileDialog.setMessage("请输入密码本密码"); // 提示内容
		View psView = LayoutInflater.from(context).inflate(
				R.layout.dlg_edittext, null);
		final EditText psEditInput = ((EditText) psView
				.findViewById(R.id.edittext));
		// The password variation masks what is typed in the dialog's text field.
		psEditInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		profileDialog.setView(psView); // 添加内容
		// The confirm listener gets the EditText itself, not its text, so it reads whatever is in
		// the field when the button is pressed.
		profileDialog.setPositiveButton("确定", new PasswordConfirmListener(
				psEditInput, context));
		profileDialog.setNegativeButton("取消",
				new PasswordPromptCancelListener());

		profileDialog.create().show();
	}

	/**
	 * Same view lookups and mode setup as onCreate, without the button listeners; those are in
	 * initListeners.
	 */
	private void initViews() {

		titleView = (TextView) findViewById(R.id.title);
		errorTipLayout = (LinearLayout) findViewById(R.id.diverrorpwdtip);
		firstPwdInput = (EditText) findViewById(R.id.et_firstpwd);
		confirmPwdInput = (EditText) findViewById(R.id.et_confirmpwd);
		confirmPwdInput2 = (EditText) findViewById(R.id.et_confirmpwd2);
		confirmLayout = (LinearLayout) findViewById(R.id.llConfirm);

		mode = getIntent().getIntExtra("from", 0);
		if (mode == MODE_CHANGE) {
			titleView.setText(getString(R.string.account_changepwd));
			firstPwdInput.setHint("请输入旧密码");
			confirmPwdInput.setHint("请设置新密码");
			confirmLayout.setVisibility(View.VISIBLE);

		}
	}

	private void initListeners() {
		Button btnOk = (Button) findViewById(R.id.btn_Sure);
		btnOk.setOnClickListener(this);

		Button btnCancel = (Button) findViewById(R.id.btn_Cancel);
		btnCancel.setOnClickListener(this);
	}

	private static void doNothing() {

	}

	@Override
	public void onClick(View view) {
		int vid = view.getId();
		if (vid == R.id.btn_Sure) {
			String firstPwd = null;
			String confirmPwd = null;
			String confirmPwd2 = null;
			firstPwd = firstPwdInput.getText().toString();
			confirmPwd = confirmPwdInput.getText().toString();
			confirmPwd2 = confirmPwdInput2.getText().toString();
			if (mode == MODE_REGISTER) {
				// The length check runs first, so an empty first field gets the "less than 8"
				// toast. The empty check only matters for the confirmation field, e.g. first
				// "abcdefgh" with an empty confirmation.
				if (firstPwd.length() < 8) {
					Toast.makeText(this, "密码不能小于8位", Toast.LENGTH_LONG).show();
					return;
				}
				if (TextUtils.isEmpty(firstPwd)
						|| TextUtils.isEmpty(confirmPwd)) {
					errorTipLayout.setVisibility(View.GONE);
					Toast.makeText(this, "密码输入不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (!firstPwd.equals(confirmPwd)) {
					errorTipLayout.setVisibility(View.VISIBLE);
					Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}



				// 设置初次进入隐私保险箱标志
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor ed = prefs.edit();

				// commit() writes synchronously, so the flag is saved before the password is
				// stored and before the next screen opens.
				ed.putBoolean(this
						.getString(R.string.pwd_account_first_entered_key),
						true);
				ed.commit();

				// 设置私密保险箱密码
				AccountStore accountStore = new AccountStore();
				// confirmPwd equals firstPwd here, so storing either gives the same result.
				accountStore.setMasterPassword(confirmPwd);
				accountStore.close();

				// 注册成功，跳转到添加账户页面
				startActivity(new Intent(Set2PwdAccountActivity.this,
						AddAccountActivity.class));
			} else if (mode == MODE_CHANGE) {
				errorTipLayout.setVisibility(View.GONE);

				// Only the new password has a length rule; the old password needs only to be
				// non-empty.
				if (confirmPwd.length() < 8) {
					Toast.makeText(this, "密码不能小于8位", Toast.LENGTH_LONG).show();
					return;
				}

				if (TextUtils.isEmpty(firstPwd)
						|| TextUtils.isEmpty(confirmPwd)
						|| TextUtils.isEmpty(confirmPwd2)) {

					Toast.makeText(this, "密码输入不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (!confirmPwd2.equals(confirmPwd)) {
					errorTipLayout.setVisibility(View.VISIBLE);
					Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}

				// 校验旧密码并修改密码
				AccountStore accountStore = new AccountStore();
				// The store is closed on both outcomes, and the change runs only when verification
				// succeeds.
				boolean isCorrect = accountStore.verifyPassword(firstPwd);

				if (isCorrect)
					accountStore.changeMasterPassword(confirmPwd2);
				accountStore.close();

				if (!isCorrect) {
					Toast.makeText(this, "旧密码不正确,请重新输入", Toast.LENGTH_SHORT)
							.show();
					// All three fields are cleared and the method returns, so the screen stays
					// open for another attempt.
					firstPwdInput.setText("");
					confirmPwdInput.setText("");
					confirmPwdInput2.setText("");
					return;
				} else {
					Toast.makeText(getApplicationContext(),
							"密码修改成功,请牢记您的新密码", Toast.LENGTH_LONG).show();
					// CLEAR_TOP with SINGLE_TOP returns to an existing PrivateAccountActivity and
					// drops the screens above it, instead of stacking a new copy.
					startActivity(new Intent(Set2PwdAccountActivity.this,
							PrivateAccountActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
				}
			} else {
				return;
			}
		} else if (view.getId() == R.id.btn_Cancel) {
			
			// Cancelling a registration just finishes; cancelling a change goes back to the
			// account screen first.
			if (mode != MODE_REGISTER)
				startActivity(new Intent(Set2PwdAccountActivity.this,
					PrivateAccountActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		} else {
			return;
		}

		// Reached only after a successful save in either mode or after cancel; every validation
		// failure returned earlier.
		finish();
	}

}
