/*
 * Shows a numeric keypad screen for entering a password, with every key and the submit button
 * sharing one click listener built around this activity. Typed digits build up in inputBuffer,
 * which is mirrored into the password field, and a wrong entry clears both and shakes the field.
 * onCreate reads whether the screen was opened as an app lock and for which package. It sets the
 * storage root from the device identifier or a default code, then binds the monitor service
 * through the application context. The app-lock flag decides whether Back also ends the process.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.monitor.MonitorService;
import com.drarivik.mPrivacy.remote.AppLockService;

/**
 * 数字键盘输入密码
 * 
 */
public class NumPasswordActivity extends Activity {
	/**
	 * Static, so the count is shared by every instance and lasts as long as the process.
	 * handleTooManyAttempts resets it to zero.
	 */
	static int pressCount = 0;

	private TextView messageView;
	private Button submitButton;
	/** 输入键盘 */
	private Button num1Button, num2Button, num3Button, num4Button, num5Button,
			num6Button, num7Button, num8Button, num9Button, num0Button,
			cleanButton, deleteButton;
	/** 输入框 */
	EditText passwordInput;
	/** 输入缓存 */
	StringBuffer inputBuffer = new StringBuffer();
	SharedPreferences prefs;

	/** Service binder */
	AppLockService remoteService;
	/** 是否是锁安全锁的入口 */
	boolean isAppLock = false;
	/** 被锁应用的包名 */
	String targetPackage = null;

	/** 获取焦点监听器 */
	private View.OnFocusChangeListener focusListener = new NumPasswordFocusListener(this);
	/** 触摸焦点监听器 */
	private View.OnTouchListener touchListener = new NumPasswordTouchListener(this);
	Thread checkThread = new PasswordScanThread(this);
	/** 数字键点击监听器 */
	private View.OnClickListener keyClickListener = new KeypadClickListener(this);
	/** 按键长按监听器 */
	private View.OnLongClickListener keyLongClickListener = new KeypadLongClickListener(this);
	boolean isServiceBound = false;

	/**
	 * Binding and unbinding both go through the application context, so they must use this same
	 * connection object and that same context.
	 */
	public ServiceConnection serviceConnection = new NumPasswordConnection(this);

	/** 初始化界面button,设置监听事件 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.num_password);

		bindButtons();

		Intent intent = getIntent();
		// Missing extras give false and null, which is treated as a non-lock entry.
		isAppLock = intent.getBooleanExtra("isapplock", false);
		targetPackage = intent.getStringExtra("pkgName");

		// The storage root is set before the service is bound.
		initPasswordState();
		bindMonitorService();
	}

	private void hideKeyboard(View focusView) {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		IBinder windowToken = focusView.getWindowToken();
		// The token is null when the view is not attached to a window, and in that case there is
		// no keyboard to hide.
		if (windowToken != null) {
			manager.hideSoftInputFromWindow(windowToken, 0);
		}
	}

	/**
	 * Static bridge so the separate listener classes can reach the private instance method.
	 */
	static void hideKeyboard(NumPasswordActivity a, View v) {
		a.hideKeyboard(v);
	}

	static void handleTooManyAttempts() {
		pressCount = 0;
	}

	@Override
	public void onAttachedToWindow() {
		// 以锁屏窗口类型显示；4.0 起窗口加入后不能再改类型（抛 IllegalArgumentException），只在旧版本上设置
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		}
		super.onAttachedToWindow();
	}

	/**
	 * 按回退键直接返回桌面
	 */
	@Override
	public void onBackPressed() {
		// 非应用锁入口时退出进程
		Intent detailIntent = new Intent(Intent.ACTION_MAIN);
		detailIntent.addCategory(Intent.CATEGORY_HOME);
		detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(detailIntent);
		// When this is not the app-lock entry, the process ends right after the home screen is
		// launched, so the super call below is reached only for the app-lock entry.
		if (!isAppLock) {
			System.exit(0);
		}
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/** 初始化并映射按钮 ,添加事件监听 */
	private void bindButtons() {

		messageView = (TextView) findViewById(R.id.password_msg);
		messageView.setText("请输入密码");
		passwordInput = (EditText) findViewById(R.id.password_show);
		passwordInput.setOnFocusChangeListener(focusListener);
		passwordInput.setOnTouchListener(touchListener);
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

		submitButton = (Button) findViewById(R.id.submit);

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

		num0Button.setOnClickListener(keyClickListener);
		num1Button.setOnClickListener(keyClickListener);
		num2Button.setOnClickListener(keyClickListener);
		num3Button.setOnClickListener(keyClickListener);
		num4Button.setOnClickListener(keyClickListener);
		num5Button.setOnClickListener(keyClickListener);
		num6Button.setOnClickListener(keyClickListener);
		num7Button.setOnClickListener(keyClickListener);
		num8Button.setOnClickListener(keyClickListener);
		num9Button.setOnClickListener(keyClickListener);
		// Clean, delete and submit share the digit listener, so that listener has to tell the keys
		// apart by view.
		cleanButton.setOnClickListener(keyClickListener);
		deleteButton.setOnClickListener(keyClickListener);
		submitButton.setOnClickListener(keyClickListener);

		// Only the delete key has a long-press action.
		deleteButton.setOnLongClickListener(keyLongClickListener);

	}

	/**
	 * 输入密码错误
	 * 
	 */
	final void showWrongPassword() {
		passwordInput.setHint("密码错误，请重试！");

		Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.shake);
		passwordInput.startAnimation(loadAnimation);

		// Emptying the buffer and then the field leaves the field blank, so the error hint becomes
		// visible.
		inputBuffer.delete(0, inputBuffer.length());
		passwordInput.setText(inputBuffer);
	}

	/**
	 * 绑定监控 Service
	 */
	public final void bindMonitorService() {
		// The flag is set as soon as the bind is requested, before the connection arrives, which
		// stops a second bind on a repeat call.
		if (!isServiceBound) {
			Intent it2service = new Intent(this, MonitorService.class);
			getApplicationContext().bindService(it2service, serviceConnection,
					Context.BIND_AUTO_CREATE);
			isServiceBound = true;
		}
	}

	/**
	 * 解绑 Service
	 */
	private void unbindMonitorService() {
		if (isServiceBound) {
			getApplicationContext().unbindService(serviceConnection);
			isServiceBound = false;
			System.out.println("doUnbindService!");
		}
	}

	@Override
	protected void onDestroy() {
		// Skipping the unbind when nothing was bound avoids the exception Android throws for an
		// unknown connection.
		if (isServiceBound) {
			getApplicationContext().unbindService(serviceConnection);
			isServiceBound = false;
			System.out.println("doUnbindService!");
		}
		super.onDestroy();
	}

	private void initPasswordState() {
		String code = StorageUtils.getImei(this);
		// A null or empty identifier falls back to the default code, so the storage root is always
		// given a non-null value.
		if (code == null || code.equals("")) {
			code = StorageUtils.getDefaultCode();
		}
		StorageUtils.setStorageRoot(code);
	}

}
