/*
 * Browses external storage in a list, lets the user tick files and hands the selection to a
 * FileSizeTask that encrypts them, with a progress dialog. The selection lives in two places that
 * must stay in step: the adapter's selectedItems and the system-app flag of each AppEntry, whose
 * package name holds the file path. The choice tag from the intent sets the title and limits which
 * file types Select All picks. The crypt service is started and bound in onCreate and unbound in
 * onDestroy. The progress receiver is registered only between onResume and onPause.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.appinfo.AppEntry;
import com.drarivik.mPrivacy.remote.CryptService;
import com.drarivik.mPrivacy.storage.StorageFileUtils;

import java.io.File;

/**
 * 添加加密图片或视频的Activity
 * 
 */
public class NormalFileActivity extends Activity implements
		DialogInterface.OnKeyListener, ServiceConnection,
		View.OnClickListener, OnItemClickListener, OnItemLongClickListener {

	/** 路径键值 */
	private static final String PATH_KEY = "path";

	/** 当前位置 */
	Button pathButton;
	/** 文件列表 */
	private ListView fileListView;
	/** 全选按钮 */
	private Button selectAllButton;
	/** 加密按钮 */
	private Button importButton;
	/** 标题 */
	private TextView titleView;
	private RelativeLayout bottomLayout;

	/** 远程服务接口 */
	CryptService remoteService;
	/** adapter */
	NormalFileAdapter fileAdapter;
	/** 加密进度对话框 */
	ProgressDialog progressDialog;
	/** SDCard路径 */
	String sdCardPath = "";
	/** Root目录 */
	String rootPath = "";
	volatile boolean isActive = true;
	/** 设置标识位，加密图片还是加密视频 */
	int choiceTag;
	/** 转为缩略图 */
	Bitmap thumbnail;
	/* 标记加密线程是否正在运行 */
	volatile boolean isEncrypting;
	volatile boolean isStopped;
	/** 文件加密进度 */
	volatile long totalSize = 0;
	volatile long cryptedSize = 0;
	FileSizeTask encryptTask;
	/** 加密时间 */
	volatile long startTime = 0;
	int fileCount = 0;
	int cryptedCount = 0;
	long currentFileSize;
	boolean progressShowing;
	long lastUpdateTime = 0;
	long elapsedTime = 0;
	/**
	 * 614400 bytes is 600 × 1024.
	 */
	int chunkSize = 614400;
	int progressIntervalMs = 500;

	Handler uiHandler = new NormalFileHandler(this);

	BroadcastReceiver cryptProgressReceiver = new CryptProgressReceiver(this);

	/**
	 * Order matters: the choice tag is read before initViews picks the title from it, and
	 * initViews creates the views and progress dialog that initListeners wires up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.normalfile_activity);

		readChoiceTag();
		initViews();
		initListeners();
		rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// rootPath must be set before browsing because the path switcher dialog offers it as the
		// first choice.
		browsePath(rootPath);
		startMonitorService();

		// The mount point is read again on each path-button click, so this value can go stale.
		sdCardPath = StorageUtils.getMountPoint();
	}

	@Override
	protected void onResume() {
		// Registration is paired with the unregister in onPause, so progress broadcasts sent while
		// the activity is in the background are not received.
		registerProgressReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(cryptProgressReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// This pairs with bindService in startMonitorService, and the service was also started
		// with startService, so it keeps running after the unbind.
		unbindService(this);
		progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * 按 back 键回到之前记录的文件夹路径
	 */
	@Override
	public void onBackPressed() {
		// Back first tries to move the adapter up one directory, and the activity closes only when
		// that does not happen.
		if (!NormalFileAdapter.navigateUp(fileAdapter)) {
			finish();
			super.onBackPressed();
		}

	}

	/**
	 * 读入标识位
	 */
	private void readChoiceTag() {
		Intent intent = getIntent();
		// A missing extra gives 1, the plain-file mode with no title override.
		choiceTag = intent.getIntExtra("choicetag", 1);
	}

	/**
	 * 初始化界面View
	 */
	private void initViews() {
		pathButton = (Button) findViewById(R.id.tv_Path);
		titleView = (TextView) findViewById(R.id.tv_Title);

		fileListView = (ListView) findViewById(R.id.lv_temp);
		selectAllButton = (Button) findViewById(R.id.btn_selectAll);
		importButton = (Button) findViewById(R.id.btn_import);
		bottomLayout = (RelativeLayout) findViewById(R.id.layout_temp);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		pathButton.setEnabled(true);
		pathButton.setOnClickListener(this);

		// Tag 1 or any other value keeps the layout's default title.
		if (choiceTag == 2) {
			titleView.setText(R.string.addPrivateImage);
		} else if (choiceTag == 3) {
			titleView.setText(R.string.addPrivateVideo);
		}
	}

	private void initPathButton() {
		pathButton.setEnabled(true);
		pathButton.setOnClickListener(this);
	}

	private void initListeners() {
		fileListView.setOnItemClickListener(this);
		fileListView.setOnItemLongClickListener(this);
		fileListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		selectAllButton.setOnClickListener(this);
		importButton.setOnClickListener(this);
		bottomLayout.setVisibility(View.GONE);

		progressDialog.setOnKeyListener(this);
	}

	/**
	 * 浏览文件夹
	 * 
	 * @param startPath
	 */
	void browsePath(String startPath) {

		// The adapter is created once and reused, so the list and its selection state stay in a
		// single instance across directory changes.
		if (fileAdapter == null) {
			fileAdapter = new NormalFileAdapter(this, this);
		}

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// When storage is not mounted, the adapter is still attached below but is not
			// reloaded, so it shows its previous contents.
			fileAdapter.loadDirectory(startPath);
		} else {
			Toast.makeText(getApplicationContext(), "请确定是否已插入SD卡？",
					Toast.LENGTH_LONG).show();
		}

		fileListView.setAdapter(fileAdapter);
		progressDialog.setMessage("正在加密");
	}

	/**
	 * 启动并绑定Service
	 */
	private void startMonitorService() {
		Intent service = new Intent("android.intent.action.MPRIVACY_MONITOR");
		// Limiting the implicit action to this app's own package keeps another app from answering
		// it. remoteService stays null until onServiceConnected runs asynchronously.
		service.setPackage(getPackageName());
		this.startService(service);
		this.bindService(service, this, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 注册进度广播接收器
	 */
	private void registerProgressReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.drarivik.mPrivacy.CRYPT_PROGRESS");
		registerReceiver(cryptProgressReceiver, filter);
	}

	/** 更新toolbar信息 */
	private void updateBottomBar() {
		if (fileAdapter.hasSelection()) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	final void refreshSelectAllLabel() {

		// Either every entry is selected, or all but entry 0 are selected and entry 0 is the
		// unticked "..." parent entry. For example, 5 entries with "..." first and the other 4
		// ticked gives 5 − 1 = 4, so the button offers Cancel Select All.
		if (fileAdapter.items.size() == fileAdapter.selectedItems.size()) {
			selectAllButton.setText(R.string.cancleSelectAll);
		} else if (fileAdapter.items.size() - 1 == fileAdapter.selectedItems
				.size()
				&& "...".equals(((AppEntry) fileAdapter.items.get(0)).getLabel())
				&& false == ((AppEntry) fileAdapter.items.get(0)).isSystemApp()) {
			selectAllButton.setText(R.string.cancleSelectAll);

		} else {
			// For tags 2 and 3, the label is reset in onClick instead, and here only when nothing is
			// selected.
			if (choiceTag == 1 || fileAdapter.selectedItems.size() == 0) {
				selectAllButton.setText(R.string.selectAll);
			}
			
		}

		// Redraws the rows so their tick marks match the flags just changed.
		fileAdapter.notifyDataSetChanged();
		updateBottomBar();
	}

	/**
	 * 弹出item长按菜单
	 * 
	 * @param path
	 */
	private void showItemMenu(String path, int position) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(NormalFileActivity.this);

		dlg.setTitle(new File(path).getName())
				.setItems(R.array.normal_options,
						new FileOperationClickListener(this, path, position))
				.create().show();

	}

	/**
	 * 打开文件
	 * 
	 * @param selectedFile
	 */
	void openFile(File selectedFile) {
		final Intent openFileIntent = new Intent().setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK).setAction(Intent.ACTION_VIEW);
		String type = StorageFileUtils.getMimeType(selectedFile);

		openFileIntent.setDataAndType(Uri.fromFile(selectedFile), type);
		startActivity(openFileIntent);
	}

	final void startEncryptTask() {
		// A task instance can run only once, so a new one is made only when none exists or the
		// last one has finished. A click while a task is pending or running does nothing.
		if (encryptTask == null || AsyncTask.Status.FINISHED == encryptTask.getStatus()) {
			encryptTask = new FileSizeTask(this);
			encryptTask.execute();
		}
	}

	/**
	 * 处理各按钮点击事件
	 */
	public void onClick(View view) {
		if (view == importButton) {
			startEncryptTask();
		} else if (view == selectAllButton) {

			// The button's own label works as the toggle state, so the label strings must match
			// the resources exactly.
			if (((Button) view).getText().toString()
					.equals(this.getString(R.string.selectAll))) {
				for (int index = 0; index < fileAdapter.items.size(); index++) {
					// The entry's package name holds the file path, and its file type decides
					// whether tags 2 and 3 pick it.
					int fileType = StorageUtils.getFileType(new File(
							((AppEntry) fileAdapter.items.get(index)).getPackageName()));
					// With tag 2 and 3 entries of which one has type 2, only that entry is ticked
					// and the label turns to cancel. refreshSelectAllLabel then sees 1 of 3
					// selected, which is not zero, so it leaves that label alone.
					if (choiceTag == 2) {
						if (fileType == 2) {
							((AppEntry) fileAdapter.items.get(index)).setSystemApp(true);
							fileAdapter.selectedItems.append(index, true);
							selectAllButton.setText(R.string.cancleSelectAll);
						}

					} else if (choiceTag == 3) {
						if (fileType == 3) {
							((AppEntry) fileAdapter.items.get(index)).setSystemApp(true);
							fileAdapter.selectedItems.append(index, true);
							selectAllButton.setText(R.string.cancleSelectAll);
						}

					} else {
						((AppEntry) fileAdapter.items.get(index)).setSystemApp(true);
						// Tag 1 ticks every entry, including the "..." parent entry, so
						// refreshSelectAllLabel sees equal counts and shows the cancel label.
						fileAdapter.selectedItems.append(index, true);
					}
				}

			} else {
				for (int i = 0; i < fileAdapter.items.size(); i++) {
					((AppEntry) fileAdapter.items.get(i)).setSystemApp(false);
				}
				fileAdapter.selectedItems.clear();
				if (choiceTag != 1) {
					selectAllButton.setText(R.string.selectAll);
				}
			}
			refreshSelectAllLabel();
		} else if (view == pathButton) {
			sdCardPath = StorageUtils.getMountPoint();
			// An empty mount point means there is no second storage to switch to, so no dialog
			// appears.
			if (!sdCardPath.equals("")) {
				final String[] path = { rootPath, sdCardPath };
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("切换SD卡");
				dialog.setItems(path, new NormalFileDialogClickListener(this));
				dialog.create().show();
			}
		}
	}

	private void showSdCardSwitcher() {
		final String[] path = { rootPath, sdCardPath };
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("切换SD卡");
		dialog.setItems(path, new NormalFileDialogClickListener(this));
		dialog.create().show();
	}

	/**
	 * item点击事件
	 */
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		String path = ((AppEntry) fileAdapter.items.get(position)).getPackageName();
		File file = new File(path);

		// Only position 0 labelled "..." counts as the parent entry. It loads the parent of the
		// current directory's path.
		if (((AppEntry) fileAdapter.items.get(position)).getLabel().equals("...")
				&& position == 0) {
			// 返回上级目录
			fileAdapter.loadDirectory(file.getParent());
		} else {
			// 如果是文件夹则进入文件夹
			if (file.isDirectory()) {
				fileAdapter.loadDirectory(file.getAbsolutePath());
			} else {
				// 切换文件的选中状态
				boolean isChecked = !((AppEntry) fileAdapter.items.get(position)).isSystemApp();
				// The flag and selectedItems are updated together, so the counts in
				// refreshSelectAllLabel stay in step with the ticks.
				if (isChecked) {
					fileAdapter.selectedItems.append(position, true);
				} else {
					fileAdapter.selectedItems.delete(position);
				}
				((AppEntry) fileAdapter.items.get(position)).setSystemApp(isChecked);
			}
		}

		refreshSelectAllLabel();
	}

	/**
	 * Item长时间点击事件
	 */
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		String path = ((AppEntry) fileAdapter.items.get(position)).getPackageName();

		// 上级目录项不弹出菜单
		if (!((AppEntry) fileAdapter.items.get(0)).getLabel().equals("...") || position > 0) {
			new AlertDialog.Builder(this).setTitle(new File(path).getName())
					.setItems(R.array.normal_options,
							new FileOperationClickListener(this, path,
									position)).create().show();
		}
		// Returning true consumes the long press, so onItemClick does not also toggle the row.
		return true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		remoteService = com.drarivik.mPrivacy.remote.CryptServiceStub
				.asInterface(service);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the Back key-down is consumed, so Back cannot dismiss the progress dialog while
		// encryption runs. All other keys pass through.
		return event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode;
	}

	public final void onCryptEnd() {
		StorageUtils.broadcastMediaMounted(this);
	}

	void progressEndNotify(String message) {
		new AlertDialog.Builder(this)
				.setTitle("成功提示")
				.setMessage(message)
				.setPositiveButton("完成",
						new NormalFileOpenPrivateListener(this))
				.setNegativeButton("继续添加", new NormalFileDismissListener(this))
				.show();
	}

	/** 文件删除 */
	void confirmDelete(final String path) {
		// The confirmation text shows the full path, and the delete itself happens only in the
		// positive button's listener.
		new AlertDialog.Builder(this)
				.setTitle("警告")
				.setMessage("文件删除后无法恢复，确认删除“" + path + "”吗？")
				.setPositiveButton(R.string.ok,
						new NormalFileDeleteListener(this, path))
				.setNegativeButton(R.string.cancel,
						new NormalFileDismissOnlyListener(this)).show();
	}

}
