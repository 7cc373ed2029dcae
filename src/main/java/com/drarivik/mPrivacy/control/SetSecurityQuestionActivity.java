/*
 * Sets or shows the security question used when the lock pattern is forgotten. The settag intent
 * extra, which defaults to 1, picks the layout in onCreate, and initViews then binds views from
 * that layout. Mode 1 prefills the question field with any stored question. Mode 2 shows the
 * stored question to be answered and closes the screen when there is none. Both buttons share
 * SecurityButtonListener, and showResetTipDialog reports a successful reset.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.PrivacyManager;
import com.drarivik.mPrivacy.R;

public class SetSecurityQuestionActivity extends Activity {
	private TextView safeQuestionView;
	EditText questionField;
	EditText answerField;
	private Button sureButton;
	private Button backButton;
	int settag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Any value other than 1 or 2 sets no layout in the switch below.
		settag = getIntent().getIntExtra("settag", 1);

		// 根据tag 初始化相应的页面元素
		switch (settag) {
		case 1:
			setContentView(R.layout.set_securityquestion_activity);
			break;
		case 2:
			setContentView(R.layout.set_answerquestion_activity);
			break;
		default:
			break;
		}

		// Must come after setContentView, because initViews looks up its views in the layout just
		// chosen.
		initViews();
	}

	private void showSecurityQuestionLayout() {
		setContentView(R.layout.set_securityquestion_activity);
	}

	private void showAnswerQuestionLayout() {
		setContentView(R.layout.set_answerquestion_activity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void initViews() {
		sureButton = (Button) findViewById(R.id.btn_Sure);
		sureButton.setOnClickListener(new SecurityButtonListener(this));
		backButton = (Button) findViewById(R.id.btn_Back);
		backButton.setOnClickListener(new SecurityButtonListener(this));
		answerField = (EditText) findViewById(R.id.et_goback);

		// 设置重置密码时应该出现的安全问题
		if (settag == 1) {

			// 界面初始化
			questionField = (EditText) findViewById(R.id.et_firstpwd);

			// 检测是否已经存有安全问题，如有就直接显示数据在第一个编辑框中
			if (PrivacyManager.hasFullSlots(AppConstants.CONFIG_FILE)) {
				// The field is prefilled only when hasFullSlots reports a stored entry, so a
				// first-time setup starts with an empty field.
				questionField.setText(PrivacyManager
						.readEntry(AppConstants.CONFIG_FILE));
			}
		} else if (settag == 2) {

			// 界面初始化
			safeQuestionView = (TextView) findViewById(R.id.safe_question);

			// 检测是否已经存有安全问题，如有就直接显示在safeQuestionView中，没有就立即返回
			if (PrivacyManager.hasFullSlots(AppConstants.CONFIG_FILE)) {
				String token = PrivacyManager
						.readEntry(AppConstants.CONFIG_FILE);
				safeQuestionView.setText("问题：" + token);
			} else {
				Toast.makeText(SetSecurityQuestionActivity.this,
						"您没有设置安全问题",
						Toast.LENGTH_SHORT).show();
				// Without a stored question there is nothing to answer, so the screen closes right
				// after the toast.
				finish();
			}
		}

	}

	/**
	 * 用来显示重置成功之后的提示dialog
	 */
	public final void showResetTipDialog() {
		AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);
		mAlertDialog.setTitle("成功提示");
		mAlertDialog.setMessage("忘记密码时，密码连续输入错误3次会自动进入安全问题验证，验证成功即可重置密码!");
		// ResetTipClickListener is given this activity, so the button handler can act on the
		// screen that showed the dialog.
		mAlertDialog.setPositiveButton("我知道了",
				new ResetTipClickListener(this));
		mAlertDialog.show();
	}

}
