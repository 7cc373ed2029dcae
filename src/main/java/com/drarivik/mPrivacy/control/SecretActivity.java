/*
 * Shows a nine-point pattern screen and checks the drawn pattern in onAction, the ActionCallback
 * entry point. A pattern can match in three ways, tried in this order: a pattern still held in
 * default preferences while no vault file exists, which is then moved into the config file; the
 * lock password in the config file; or a separate decoy pattern from preferences. Success is
 * reported through setResult extras and, when a remote service is connected, calls into it.
 * onCreate binds MonitorService through a SecretConnection and sets the storage root from the IMEI
 * or a default code, and onDestroy unbinds the service.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.PrivacyManager;
import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.monitor.MonitorService;
import com.drarivik.mPrivacy.myView.ActionCallback;
import com.drarivik.mPrivacy.myView.NinePointLineView;
import com.drarivik.mPrivacy.remote.AppLockService;
import com.drarivik.mPrivacy.storage.StorageFileUtils;

public class SecretActivity extends Activity implements ActionCallback {

	SharedPreferences prefs;
	private NinePointLineView patternView;
	private TextView messageView;
	
	private boolean isAppLock = false;
	private String pkgName = null;
	
	/**
	 * Static, so failed attempts outside app lock are counted across instances of this activity in
	 * the same process. The count goes back to 0 when it reaches 3.
	 */
	private static int wrongAttempts = 0;
	
	/**
	 * Guards the bind so bindService runs at most once per instance, and lets onDestroy unbind
	 * only when a bind was made.
	 */
	private boolean serviceBound = false;
	
	AppLockService remoteService; 
	/**
	 * The same connection instance must be passed to both bindService and unbindService for the
	 * unbind to match.
	 */
	public ServiceConnection serviceConnection = new SecretConnection(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ninepointview_activity);

		patternView = (NinePointLineView) this.findViewById(R.id.ninepoint);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		messageView = (TextView) this.findViewById(R.id.inputpwd_tv);

		// Binding completes asynchronously, so remoteService may still be null when onAction first
		// runs. Every remote call below therefore checks for null first.
		bindMonitorService();
		
		// The storage root is chosen here, before any pattern is checked: the IMEI when it is
		// non-null and non-empty, otherwise StorageUtils.getDefaultCode().
		String imei = StorageUtils.getImei(this);
		if(imei != null && !imei.equals("")) {
			StorageUtils.setStorageRoot(imei);
		} else {
			StorageUtils.setStorageRoot(StorageUtils.getDefaultCode());
		}
		
		Intent intent = getIntent();
		// When isapplock is true the screen guards another app, named by pkgName. In that case the
		// decoy pattern and the three-attempt redirect are off, and Back or Home does not end the
		// process.
		isAppLock = intent.getBooleanExtra("isapplock", false);
		pkgName = intent.getStringExtra("pkgName");
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public final void onAction() {

		// Without the card the pattern is not checked.
		if (!StorageUtils.isSdcardMounted()) {
			Toast.makeText(this.getApplicationContext(), "您的SD卡挂载失败,校验不通过",
					2000).show();
			return;
		}

		// The pattern view's current pattern as a string is what gets compared in every branch
		// below.
		String pwd = patternView.pattern.toString();
		// The stored preference value is passed through StorageFileUtils.decryptOrKeep before it
		// is compared. This first branch applies only while PrivacyManager reports no vault file.
		String oldPwd = prefs.getString("password", "**");
		/*
		 * 输入的图案与偏好设置中保存的密码一致且还没有保险柜文件时，
		 * 把密码写入保险柜并从偏好设置中删除
		 */
		if (pwd.equals(StorageFileUtils.decryptOrKeep(oldPwd)) && !PrivacyManager.hasVaultFile()) {

			// Moves the pattern from preferences into the vault: password type 2 is set and slot 1 is
			// written. The preference key is then removed, so later entries are checked by
			// verifyLockPassword instead.
			PrivacyManager.setPasswordType(AppConstants.CONFIG_FILE, 2);
			PrivacyManager.commitEntry(AppConstants.CONFIG_FILE, pwd, 1);

			SharedPreferences.Editor editor = prefs.edit();
			editor.remove("password");
			editor.commit();

			Intent intent = new Intent();
			// isopen is added only on this migration path. The plain unlock below returns rst
			// alone.
			intent.putExtra("rst", true);
			intent.putExtra("isopen", true);
			setResult(Activity.RESULT_OK, intent);
			
			try {
				if(remoteService != null) {
					// Calls lockById(1) and, for an app lock, isAppLocked with the guarded
					// package; the return value of isAppLocked is ignored. A RemoteException is
					// only logged, so the unlock still finishes.
					remoteService.lockById(1);
					if(pkgName != null)
						remoteService.isAppLocked(pkgName);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			// A real unlock sets the key-file flag to false, while the decoy pattern below sets it
			// to true. This flag is the only difference the two paths leave behind apart from the
			// toast.
			StorageFileUtils.setKeyFile(false);
			finish();
		} else if (PrivacyManager.verifyLockPassword(AppConstants.CONFIG_FILE, pwd)) {
			Intent intent = new Intent();
			intent.putExtra("rst", true);

			setResult(Activity.RESULT_OK, intent);
			
			try {
				if(remoteService != null) {
					remoteService.lockById(1);
					if(pkgName != null)
						remoteService.isAppLocked(pkgName);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			StorageFileUtils.setKeyFile(false);
			// Vibration happens only on this password-file path, not on migration or on the decoy
			// pattern.
			StorageUtils.vibrateIfEnabled(getApplicationContext());
			finish();

		} else if (pwd.equals(prefs.getString("ninedummypassword", "&&^^%^**"))
				&& !isAppLock) {

			// The decoy path returns the same rst extra as a real unlock, so the result alone does
			// not tell the two apart.
			StorageFileUtils.setKeyFile(true);
			Intent intent = new Intent();
			intent.putExtra("rst", true);

			setResult(Activity.RESULT_OK, intent);
			finish();

			Toast toast = Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			if (isAppLock) {
				messageView.setText("密码错误，请重试！");
			} else {
				// Example: the third wrong pattern raises wrongAttempts to 3, which resets it to
				// 0. If hasFullSlots is true, SetSecurityQuestionActivity opens with settag 2 and
				// this screen closes; otherwise only the error text is shown.
				if ((++wrongAttempts) == 3) {
					wrongAttempts = 0;
					boolean isExist = PrivacyManager.hasFullSlots(AppConstants.CONFIG_FILE);
					if (isExist) {
						Intent intent = new Intent(getApplicationContext(),
								SetSecurityQuestionActivity.class);
						intent.putExtra("settag", 2);
						startActivity(intent);
						finish();
					} else {
						messageView.setText("密码错误，请重试！");
					}
				} else {
					messageView.setText("密码错误，请重试！");
				}
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		// Set before super.onAttachedToWindow so the window type is in place when it attaches. On
		// older platform versions this lets KEYCODE_HOME reach onKeyDown; from 4.0 on, changing the
		// type of an added window throws IllegalArgumentException, so it is set only before 4.0.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		}
		super.onAttachedToWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
			// Back or Home sends the user to the launcher and, outside app lock, ends the whole
			// process, rather than returning to the screen underneath.
			Intent in = new Intent(Intent.ACTION_MAIN);
			in.addCategory(Intent.CATEGORY_HOME);
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(in);
			if (!isAppLock) System.exit(0);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/***************bind and unbind*********************/
	
	private void bindMonitorService() {
		// Binds through the application context, so the binding is not tied to this activity's
		// context. The matching unbind must also use the application context.
		if(!serviceBound) {
			getApplicationContext().bindService(new Intent(this,MonitorService.class), serviceConnection, Context.BIND_AUTO_CREATE);
			serviceBound = true;
		}
	}
	/* unbind Service*/
	private void unbindMonitorService() {
		if(serviceBound) {
			this.getApplicationContext().unbindService(serviceConnection);
			serviceBound = false;
			System.out.println("doUnbindService!");
		}
	}
	@Override
	protected void onDestroy() {
		// Performs the same steps as unbindMonitorService, inline.
		if(serviceBound) {
			this.getApplicationContext().unbindService(serviceConnection);
			serviceBound = false;
			System.out.println("doUnbindService!");
		}
		super.onDestroy();
	}
	
	/*update the storage root*/
	private void updateStoragePath() {
		// Repeats the storage-root choice made in onCreate.
		String imei = StorageUtils.getImei(this);
		if(imei != null && !imei.equals("")) {
			StorageUtils.setStorageRoot(imei);
		} else {
			StorageUtils.setStorageRoot(StorageUtils.getDefaultCode());
		}
	}

}
