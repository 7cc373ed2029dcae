/*
 * Sits in front of the app as a gate with OK and Cancel buttons, whose clicks go to
 * PromptClickListener. launchPasswordActivity sets the storage root from the device IMEI, falling
 * back to a default code. It then opens either the dial-pad secret screen or NumPasswordActivity
 * for a result under REQUEST_CODE. onActivityResult finishes this screen when the result carries
 * rst=true and otherwise sends the user to the home screen, which is also what the back key does.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.PrivacyManager;
import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.R;

public class PromptActivity extends Activity {

	Button okButton;

	private Button cancelButton;

	static int REQUEST_CODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unedprompt_activity);
		
		okButton=(Button)findViewById(R.id.btn_OK);
		cancelButton=(Button)findViewById(R.id.btn_Cancel);
		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}
	
	private void findButtons(){
		okButton=(Button)findViewById(R.id.btn_OK);
		cancelButton=(Button)findViewById(R.id.btn_Cancel);
	}
	
	private void bindClickListeners(){
		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Field initializers run at construction, so clickListener is already set when onCreate
	 * attaches it, even though it is declared later.
	 */
	private View.OnClickListener clickListener=new PromptClickListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back never returns to the previous screen; it goes to the launcher and finishes this
		// one.
		case KeyEvent.KEYCODE_BACK:
			goHome();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(REQUEST_CODE == requestCode) {
			boolean rst = false;
			// A missing result intent, for example when the password screen is backed out of,
			// counts as rst=false and leads to goHome.
			if (null != data) {
				rst = data.getBooleanExtra("rst", false);
			}

			Log.e("result",rst + "");
			
			if (rst) {
				this.finish();
			} else {
				goHome();
			}
		}
	}

	void launchPasswordActivity() {
		Intent intent = new Intent();
		intent.putExtra("isapplock",true);

		String imeiRes = StorageUtils.getImei(this);
		// An IMEI that is null or empty falls back to StorageUtils.getDefaultCode() as the storage
		// root; this must happen before the password screen starts.
		if (null == imeiRes || imeiRes.equals("")) {
			StorageUtils.setStorageRoot(StorageUtils.getDefaultCode());
		} else {
			StorageUtils.setStorageRoot(imeiRes);
		}

    	//根据用户设置判断是进入拨号盘式还是数字式密码界面
		if(PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE) == 2) {
			intent.setAction("android.intent.action.MPRIVACY_SECRET");
		} else {
			intent.setClass(getApplicationContext(), NumPasswordActivity.class);
		}

		startActivityForResult(intent, REQUEST_CODE);
	}

	final void goHome() {
        // Starts the launcher with ACTION_MAIN and CATEGORY_HOME, then finishes this activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);  
        intent.addCategory(Intent.CATEGORY_HOME);  
        startActivity(intent);
        finish();
	}

	private void initSecret() {
		String imeiRes = StorageUtils.getImei(this);
		if (null == imeiRes || imeiRes.equals("")) {
			StorageUtils.setStorageRoot(StorageUtils.getDefaultCode());
		} else {
			StorageUtils.setStorageRoot(imeiRes);
		}
	}
}
