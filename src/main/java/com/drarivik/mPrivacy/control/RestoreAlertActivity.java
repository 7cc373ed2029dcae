/*
 * Shows a full-screen prompt with keep, delete and cancel buttons, reporting the "mp_delete" stat
 * when it is created. All three clicks go to RestoreAlertClickListener. showDeleteWarning asks for
 * confirmation before a deletion. exitForUninstall ends the activity and the process. Back is
 * swallowed, so the user leaves only through these buttons or goHome.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;

public class RestoreAlertActivity extends Activity {

	Button keepButton;
	Button deleteButton;
	Button cancelButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		com.drarivik.mPrivacy.stat.StatsReporter.report(
				getApplicationContext(),"mp_delete");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog);
		
		keepButton = (Button) findViewById(R.id.keepBtn);
		deleteButton = (Button) findViewById(R.id.delete_Btn);
		cancelButton = (Button) findViewById(R.id.cancle_Btn);
		keepButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}
	
	private void findButtons(){
		keepButton = (Button) findViewById(R.id.keepBtn);
		deleteButton = (Button) findViewById(R.id.delete_Btn);
		cancelButton = (Button) findViewById(R.id.cancle_Btn);
	}
	
	private void bindClickListeners(){
		keepButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Initialized at construction, so it is non-null when onCreate attaches it to the buttons.
	 */
	View.OnClickListener clickListener=new RestoreAlertClickListener(this);

	void showDeleteWarning() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("警告");
		builder.setMessage("文件删除后将无法还原！\n数据无价，请谨慎操作！");
		// OK goes to DeleteVaultFilesListener and Cancel to ExitForUninstallListener.
		builder.setPositiveButton(R.string.ok, new DeleteVaultFilesListener(this));
		builder.setNegativeButton(R.string.cancel, new ExitForUninstallListener(this));
		builder.create().show();
	}

	// 开放卸载选项
	void exitForUninstall() {
		// The toast is shown first; then finish and System.exit(0) end the whole process,
		// including any other activities or services running in it.
		Toast.makeText(this, "现在您可以安全的卸载本软件", Toast.LENGTH_LONG).show();

		this.finish();
		System.exit(0);
	}

	void goHome() {
		// Sends the user to the launcher, then finishes this activity.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		finish();
	}

	// 屏蔽返回键
	@Override
	public void onBackPressed() {
	}

}
