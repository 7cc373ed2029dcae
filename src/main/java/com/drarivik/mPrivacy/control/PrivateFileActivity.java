/*
 * Shows the list of encrypted private files and lets the user tick rows, then either hand them to
 * a bound crypt service to be decrypted back to their original paths, delete them after a
 * confirmation, or go to NormalFileActivity to add more. onCreate builds the views, wires the
 * listeners, loads the adapter and then starts and binds the monitor service; onServiceConnected
 * supplies cryptService, which decryptSelectedFiles needs before it queues anything. The adapter's
 * items list and its position-keyed selection are the shared state. Each row's setSystemApp flag
 * is kept in step with the selection by the select-all and decrypt paths. The progress receiver is
 * registered only between onResume and onPause.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.appinfo.AppEntry;
import com.drarivik.mPrivacy.remote.CryptItem;
import com.drarivik.mPrivacy.remote.CryptOperation;
import com.drarivik.mPrivacy.remote.CryptService;
import com.drarivik.mPrivacy.remote.CryptServiceStub;
import com.drarivik.mPrivacy.stat.StatsReporter;
import com.drarivik.mPrivacy.storage.StorageFileUtils;

import java.io.File;
import java.util.ArrayList;

public class PrivateFileActivity extends Activity implements
		OnKeyListener, ServiceConnection, OnClickListener, OnItemClickListener, 
		OnItemLongClickListener {
	
	/**
	 * Holds both the rows (items) and the ticked positions (selection); the button handlers and
	 * decryptSelectedFiles all read and change these two collections directly.
	 */
	FileListAdapter adapter;

    private Button selectAllButton;
    private Button deFileButton;
	private Button groupDeleteButton;
	private ListView listView;
	private ImageView emptyView;
    private LinearLayout tempButtonLayout;
    private Button addNewButton;
    private Toast toast;
    
    /**
     * Horizontal progress dialog shown while items are queued for decryption; onKey swallows the
     * back key on it.
     */
    ProgressDialog progressDialog;
    
    /**
     * Null until onServiceConnected runs; decryptSelectedFiles returns early while it is still
     * null.
     */
    CryptService cryptService;
    
	protected boolean decrypting = false;
	private ArrayList pendingItems = new ArrayList();
				
	/**
	 * Starts at 1, is reset to 0 at the start of each decrypt run, then grows by each queued
	 * item's size.
	 */
	long decryptBytesTotal = 1;
	volatile long decryptProgress = 0;
	volatile long progressTotal = 0;
	int progressCount = 0;
	
	long startTime = 0;
	long lastProgressTime = 0;
	
	/**
	 * 200 * 4 * 1024 = 819200 bytes.
	 */
	int chunkSize = 200 * 4 * 1024;
	int progressIntervalMs = 500;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	    // Reported before super.onCreate, so every creation of this screen is counted.
	    StatsReporter.report(getApplicationContext(), "mp_file");
		
		super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.privatefile_activity);
		// Order matters: initViews creates the dialog and adapter that bindListeners and
		// initDialogAndAdapter use, and the service is started last.
		initViews();
		bindListeners();
		initDialogAndAdapter();
		startMonitorService();
		
		StorageFileUtils.createCacheFile();
	}
	
	@Override
	protected void onResume() {
		// Registration here pairs with the unregister in onPause; unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		registerProgressReceiver();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		unregisterReceiver(progressReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the bindService call made in startMonitorService.
		unbindService(this);        
		// Dismissed so the dialog window does not outlive the activity.
		progressDialog.dismiss();
		super.onDestroy();
	}


	/**
	 * 初始化视图组件引用和基本默认状态
	 */
	private void initViews() {
		tempButtonLayout = (LinearLayout) findViewById(R.id.layout_temp_button);
        emptyView = (ImageView) findViewById(R.id.iv_Null);
        emptyView.setBackgroundResource(R.drawable.file_null);
        tempButtonLayout.setVisibility(View.GONE);
        addNewButton = (Button) findViewById(R.id.btn_AddNew);
        addNewButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_temp);
        groupDeleteButton = (Button) findViewById(R.id.btn_GroupDelete);
        deFileButton = (Button) findViewById(R.id.btn_DeFile);
        selectAllButton = (Button) findViewById(R.id.btn_SelectAll);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        adapter = new FileListAdapter(this, this);
        // One toast is built once and reused, so onItemClick can cancel it and show it again
        // instead of stacking copies.
        toast = Toast.makeText(this, "加密文件不可直接打开，请还原后查看", Toast.LENGTH_LONG);
	}
	
	/**
	 * 绑定UI事件监听器
	 */
	private void bindListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		groupDeleteButton.setOnClickListener(this);
		deFileButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        progressDialog.setOnKeyListener(this);
	}
	
	/**
	 * 初始化对话框、适配器和列表数据
	 */
	private void initDialogAndAdapter() {
		progressDialog.setTitle("解密中...");
        progressDialog.setMessage("正在解密");
        adapter.reload();
        listView.setAdapter(adapter);
        // The empty-list image is visible only when the adapter reloaded no rows.
        if(adapter.getCount() > 0){
        	emptyView.setVisibility(View.GONE);
        }else{
        	emptyView.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * 启动应用监控服务并绑定
	 */
	private void startMonitorService() {
		Intent monitorIntent = new Intent("android.intent.action.MPRIVACY_MONITOR");
		// setPackage makes the action intent explicit to this app, which service intents require
		// on newer Android versions.
		monitorIntent.setPackage(getPackageName());
        // Started as well as bound, so the service keeps running after this activity unbinds.
        startService(monitorIntent);
        bindService(monitorIntent, this, BIND_AUTO_CREATE);
	}
	
	/**
	 * 注册解密进度广播接收器
	 */
	private void registerProgressReceiver() {
		IntentFilter filter = new IntentFilter(
        		"com.drarivik.mPrivacy.CRYPT_PROGRESS");
        registerReceiver(progressReceiver, filter);
	}

	/**
     * Broadcast receiver to handle crypt progress.
     */
    BroadcastReceiver progressReceiver = new PrivateFileProgressReceiver(this);
	
	/**
	 * 检查SD卡状态
	 * @return 是否正常
	 */
	private boolean isSdCardMounted() {
		String sdState = Environment.getExternalStorageState();
		// Any state other than mounted, read-only included, counts as not mounted and shows a
		// toast.
		if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
			Toast.makeText(getApplicationContext(), "请确定是否已插入SD卡？",
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	/**
	 * 刷新列表和布局界面
	 */
	final void refreshList() {
		// updateSelectAllText below also notifies the adapter and calls updateBottomBar, so one
		// call refreshes rows, empty image, select-all label and bottom bar.
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0) {
			emptyView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
		}
		updateSelectAllText();
		updateBottomBar();
	}
	
	/**
	 * 根据选中项更新底部工作栏
	 */
	final void updateBottomBar() {
        // With at least one tick, the action bar replaces the add button; with none, the add
        // button returns.
        if (adapter.hasSelection()) {
            tempButtonLayout.setVisibility(View.VISIBLE);
            addNewButton.setVisibility(View.GONE);
        } else {
            addNewButton.setVisibility(View.VISIBLE);
            tempButtonLayout.setVisibility(View.GONE);
        }
	}
	/**
	 * 更新空列表提示
	 */
	private void updateEmptyView() {
		if (adapter.getCount() > 0) {
			emptyView.setVisibility(View.GONE);
		}else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	final void updateSelectAllText() {
		// The label shows cancel when every row is ticked. With an empty list, 0 == 0, so it also
		// shows cancel.
		if (adapter.items.size() == adapter.selection.size()) {
			selectAllButton.setText(R.string.cancel);
		}else{
			selectAllButton.setText(R.string.selectAll);
		}
		adapter.notifyDataSetChanged();
        updateBottomBar();
	}
	
	/**
	 * 显示文件菜单对话框
	 * @param path 文件路径
	 * @param position 所属列表位置
	 */
	private void showFileMenu(String path, int position) {
		String fileName = new File(path).getName();
		new AlertDialog.Builder(this).setTitle(fileName)
				.setItems(R.array.private_file_options,
						new PrivateFileOptionsListener(this, position, path))
				.create().show();
	}
	
	/**
	 * 解密选中文件
	 */
	final void decryptSelectedFiles() {
		progressDialog.setProgress(0);
    	decryptBytesTotal = 0;
        decryptProgress = 0;
        progressCount = 0;
        startTime = System.currentTimeMillis();
        int count = adapter.selection.size();
        // Walks the selection from its last entry back to its first; each queued item is removed
        // from adapter.items, so reading higher positions first keeps the positions still to be
        // read unchanged.
        for (int i = count - 1 ; i > -1; i--) {
			try {
				AppEntry item = (AppEntry) adapter.getItem(adapter.selection.keyAt(i));
			    // The entry's package name holds the original path; decrypting onto an existing
			    // file is refused and that row is skipped.
			    final File dest = new File(item.getPackageName());
			    if (dest.exists()) {
		            Toast.makeText(this, "原始位置已存在同名文件，无法解密", Toast.LENGTH_LONG).show();
			        continue;
			    }
			
	            CryptItem cItem = new CryptItem();
				cItem.srcPath = item.getExtra();
				// A result of -1 means there is not enough free space for this source; any other
				// value is used as the item's size.
				long size = StorageFileUtils.checkFreeSpace(cItem.srcPath, 1);
	            if (-1 == size) {
	                Toast.makeText(this, "剩余空间不足，无法解密“" + item.getLabel() + "”",
	                        Toast.LENGTH_SHORT).show();
	                continue;
				}
	            cItem.size = size;
	            decryptBytesTotal += cItem.size;
				cItem.destPath = item.getPackageName();
				// Pinned entries are decrypted as folders, all others as single files.
				cItem.operation = item.isPinned() ? CryptOperation.DECRYPT_FOLDER : CryptOperation.DECRYPT_FILE;
			    if(cryptService != null){
	                // The dialog is shown and decrypting set on each queued item, just before the
	                // item is handed to the service and dropped from the list.
	                progressDialog.show();
	                decrypting = true;
		    		// Returns at once, so the selection is not cleared and refreshList is not
		    		// called.
		    		cryptService.addItem(cItem);
	    			adapter.items.remove(item);
			    } else {
			        // 服务尚未连接时直接返回，不清除选中项
			        return;
			    }
    		} catch (Exception e) {
				// Any exception while preparing one entry skips only that entry.
				continue;
			}
		}
        // Reached only when the service was available; clears every selection entry and unticks
        // the skipped rows too, as the video vault does.
        adapter.selection.clear();
        // Unticks the rows left behind, so the flags match the now-empty selection.
        for (Object entry : adapter.items) ((AppEntry) entry).setSystemApp(false);
		refreshList();
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int index, long id) {
		// Tapping a row only explains that encrypted files must be restored first; cancelling
		// first restarts the toast.
		toast.cancel();
		toast.show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> listView, View view, int index, long id) {
		// Builds the same options menu as showFileMenu, with a PrivateFileOptionsListener bound to
		// this row's position and path.
		FileListAdapter adapter = (FileListAdapter)listView.getAdapter();
		AppEntry entry = (AppEntry)adapter.getItem(index);
		String path = entry.getPackageName();
		String fileName = new File(path).getName();
		new AlertDialog.Builder(this).setTitle(fileName)
				.setItems(R.array.private_file_options,
						new PrivateFileOptionsListener(this, index, path))
				.create().show();
		// Returning true consumes the long press so no ordinary click follows.
		return true;
	}

	@Override
	public void onClick(View view) {
		if(view == deFileButton){
		    decryptSelectedFiles();
		}else if (view == selectAllButton){
			String btnTxt = ((Button)view).getText().toString();
			String selectTxt = getApplicationContext().getString(R.string.selectAll);
			// The toggle direction comes from the button's current label, which
			// updateSelectAllText keeps in step with the selection.
			if(btnTxt.equals(selectTxt)){
				// 当前不是全部选中状态
				for(int i = 0; i < adapter.items.size(); i ++){
					((AppEntry)adapter.items.get(i)).setSystemApp(true);
					// Each position is both appended to the selection and flagged on its entry, so
					// both views of the ticks stay equal.
					adapter.selection.append(i, true);
				}
			}else{
				// 当前是全部选中状态
				for(int i = 0; i < adapter.items.size(); i ++){
					((AppEntry)adapter.items.get(i)).setSystemApp(false);
				}
				adapter.selection.clear();
			}
			refreshList();
		}else if(view == groupDeleteButton){
			// Deleting does nothing until at least one row is ticked.
			if(adapter.selection.size() > 0){
				confirmDelete();
			}
		}else if(view == addNewButton){
			if(isSdCardMounted()){
				Intent intent = new Intent(PrivateFileActivity.this,
						NormalFileActivity.class);
	            intent.putExtra("choicetag", 1);
				startActivity(intent);
				// This screen is finished after opening NormalFileActivity with choicetag 1.
				finish();
			}
		}
	}
	
	public final void confirmDelete() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("警告");
		dialog.setMessage("删除后将无法恢复，确认删除已选文件吗？");
		dialog.setPositiveButton("确认",
				new ConfirmDeleteOkListener(this));
		dialog.setNegativeButton("取消",
				new PrivateFileDismissListener(this));
		dialog.show();
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// asInterface wraps the raw binder so calls such as addItem go to the service.
		cryptService = CryptServiceStub.asInterface(service);
	}


	public final void initStatistics() {		
		StorageUtils.broadcastMediaMounted(this);
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int key, KeyEvent keyEvent) {
		// Only a back key press is consumed, so the decryption dialog cannot be dismissed with
		// back; every other key passes through.
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == key) {
			return true;
		}
		return false;
	}
}
