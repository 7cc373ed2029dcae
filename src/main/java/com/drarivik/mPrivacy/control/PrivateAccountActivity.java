/*
 * Lists account records from AccountStore in a ListView and switches to an empty-state image when
 * the adapter reports no items. Records are reloaded and the empty state recomputed on each
 * onStart, so the list is current whenever the activity becomes visible again. A tap opens
 * AddAccountActivity with "type" 1 and the record id, the add button opens it with "type" 0, and a
 * long press goes to PrivateAccountItemLongClickListener. The options menu offers a password
 * screen and a clear-all confirmation, and a one-time hint popup under the editor button is
 * controlled by the "showPop_account" preference.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.database.AccountRecord;
import com.drarivik.mPrivacy.database.AccountStore;

import java.util.List;

public class PrivateAccountActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private ListView accountList;
	private AccountListAdapter accountAdapter;
	
	private Button editorButton;
	private Button addButton;
	/**
	 * Holds AccountRecord objects from the last reloadAccounts call; onItemClick indexes it by
	 * list position.
	 */
	List accounts;
	 
	private ImageView emptyView;
	
	PopupWindow popupWindow;
	View popupView;
	SharedPreferences prefs;

	/**
	 * Receives the delayed hint task posted from refreshEmptyState.
	 */
	Handler handler = new PrivateAccountHandler(this);
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.privateaccount_activity);
		
		initViews();
		bindListeners();
		bindAdapter();
	}
	
	/**
	 * Reload runs before the empty-state check because that check reads the adapter's count.
	 */
	protected void onStart(){
		reloadAccounts();
		refreshEmptyState();
		super.onStart();
	}

	public boolean onCreateOptionsMenu(Menu menu){
		// Item ids 0 and 1 are the cases handled in onOptionsItemSelected.
		menu.add(0,0,0,"修改模块密码");
		menu.add(0,1,1,"清除所有记录");
		return true;
	}

	public void onDestroy(){
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		super.onDestroy();
	}

	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		case 0:
			// The "from" extra of 1 is passed to Set2PwdAccountActivity with the request.
			Intent intent = new Intent(getApplicationContext(),Set2PwdAccountActivity.class);
			intent.putExtra("from", 1);
			startActivity(intent);
			break;
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The actual clearing is left to PrivateAccountConfirmListener; cancel goes to
			// PrivateAccountDismissListener.
			builder.setTitle("警告")
			.setMessage("此操作将清除已记录的所有账号信息，清除后无法恢复，确认继续吗？")
			.setPositiveButton(R.string.ok, new PrivateAccountConfirmListener(this))
			.setNegativeButton(R.string.cancel, new PrivateAccountDismissListener(this));
			builder.show();
			break;
		}
		return true;
	}
	
	private void showClearAllDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("警告")
		.setMessage("此操作将清除已记录的所有账号信息，清除后无法恢复，确认继续吗？")
		.setPositiveButton(R.string.ok, new PrivateAccountConfirmListener(this)).setNegativeButton(R.string.cancel, new PrivateAccountDismissListener(this));
		builder.show();
	}


	private void initViews() {
		this.emptyView = (ImageView) this.findViewById(R.id.iv_Null);
		this.accountList = (ListView) this.findViewById(R.id.lvAccounts);
		this.editorButton = (Button) this.findViewById(R.id.image_editor);
		this.addButton = (Button) this.findViewById(R.id.btn_AddNewAccount);
		accountAdapter = new AccountListAdapter(this, this);

	}
	
	void showAccountOptions(AccountRecord record){
		new AlertDialog.Builder(this)
		.setTitle(record.getTitle())
		.setItems(R.array.account_options, new AccountOptionsListener(this, record))
		.create()
		.show();
	}
	
	private void bindListeners(){
		this.accountList.setOnItemClickListener(this);
		this.editorButton.setOnClickListener(this);
		this.addButton.setOnClickListener(this);
		accountList.setOnItemLongClickListener(new PrivateAccountItemLongClickListener(this));
	}
	
	private void bindAdapter(){
		accountList.setAdapter(accountAdapter);
	}
	
	/**
	 * Also assigns prefs, which showPopupHint needs, so this must run before the delayed hint task
	 * fires.
	 */
	final void refreshEmptyState(){
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		if(accountAdapter.getCount() > 0){
			emptyView.setVisibility(View.GONE);
			accountList.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
			accountList.setVisibility(View.GONE);
		}
		// While the flag is still true (its default), the hint is posted 500 ms after each
		// refresh; showPopupHint sets it to false.
		if(prefs.getBoolean("showPop_account", true)){ handler.postDelayed(new AccountPopupHintTask(this), 500);}
	}
	
	public final void showPopupHint(){
		// Skips the popup when the activity is finishing, since the task was posted with a 500 ms
		// delay.
		if(!isFinishing()){
			popupView = ((LayoutInflater) getApplicationContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.account_popwindow, null);
			popupWindow = new PopupWindow(popupView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupWindow.showAsDropDown(editorButton, 0, 0);
			Handler handler = new Handler();
			// DismissPopupTask is posted to run 5000 ms after the popup appears.
			handler.postDelayed(new DismissPopupTask(this),5000);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("showPop_account", false);
			// Writing false means later refreshEmptyState calls no longer post the hint.
			editor.commit();
		}
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.image_editor:
			startActivity(new Intent(this,IntroduceActivity.class));
			break;
		case R.id.btn_AddNewAccount:
			Intent intent = new Intent(this, AddAccountActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(this, AddAccountActivity.class);
		intent.putExtra("type", 1);
		// Assumes the list row order matches the accounts list built in reloadAccounts.
		intent.putExtra("id", ((AccountRecord)accounts.get(position)).getId());
		startActivity(intent);
	}
	
	/**
	 * Opens a store, fetches all accounts, tells the adapter the data changed, and closes the
	 * store again.
	 */
	public final void reloadAccounts(){
		AccountStore accstore = new AccountStore();
		accounts = accstore.listAccounts();
		accountAdapter.notifyDataSetChanged();
		accstore.close();
	}

	final void loadAccounts(){
		reloadAccounts();
	}

	final void updateAccountList(){
		refreshEmptyState();
	}
}
