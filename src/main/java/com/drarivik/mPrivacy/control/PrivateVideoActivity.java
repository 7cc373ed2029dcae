/*
 * Shows the user's encrypted private videos in a grid and lets them play, decrypt (restore) or
 * delete them. onCreate builds the views, fills an ImageGridAdapter from VideoDatabase records,
 * and starts and binds the monitor services. It also registers progressReceiver for crypt-progress
 * broadcasts, so onDestroy must unbind and unregister the same objects. Edit mode is toggled by
 * the editor and back buttons; decryptSelectedVideos then walks the adapter's checked positions
 * and drives progressDialog. playVideo plays common formats in-app and hands others to an external
 * player; launchPlayer records lastVideoPath so that onResume can call
 * EncryptedFileCache.restoreBackupFile on that file.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.cache.EncryptedFileCache;
import com.drarivik.mPrivacy.database.VideoDatabase;
import com.drarivik.mPrivacy.database.VideoRecord;
import com.drarivik.mPrivacy.monitor.MonitorService;
import com.drarivik.mPrivacy.storage.StorageFileUtils;
import com.drarivik.mPrivacy.update.ImageGridAdapter;
import com.drarivik.mPrivacy.update.MediaItem;

import java.io.File;
import java.util.LinkedList;

public class PrivateVideoActivity extends Activity implements DialogInterface.OnKeyListener {

	public static final int MODE_NORMAL = 0;
	public static final int MODE_SELECT = 1;
	public static final int MODE_DECRYPT = 2;
	public static final int MODE_DELETE = 3;
	public static final String VIDEO_MIME_TYPE = "video/*";

	protected boolean isDecrypting = false;
	protected boolean hasDecryptFailure = false;
	/**
	 * Declared volatile so that a write made on one thread is seen by reads on another.
	 */
	volatile long decryptedSize = 0;
	volatile long currentProgress = 0;
	int decryptIndex = 0;
	int selectedCount = 0;
	long unusedStartTime = 0;
	long unusedLastTime =  0;
	/**
	 * 600 KB; the decrypt bar counts kilobytes.
	 */
	int chunkSize = 600;
	int progressIntervalMs = 500;

	ServiceConnection privacyServiceConnection = new VideoServiceConnection(this);

	Handler uiHandler = new PrivateVideoHandler(this);

	BroadcastReceiver progressReceiver = new CryptStateReceiver(this);

	SharedPreferences preferences;

	/**
	 * Static, so the path outlives this activity instance and is still there when any instance of
	 * the class resumes in the same process.
	 */
	private static String lastVideoPath;

	public ServiceConnection monitorServiceConnection = new PrivateVideoConnection(this);

	com.drarivik.mPrivacy.remote.CryptService remoteController;

	com.drarivik.mPrivacy.remote.AppLockService remoteVideoService;

	com.drarivik.mPrivacy.update.ImageGridAdapter mediaAdapter;

	private GridView gridView;
	private TextView titleView;
	Button imageEditorButton;
	LinearLayout secondLayout;
	Button addMediaButton;
	Button selectAllButton;
	private Button restoreButton;
	private Button deleteButton;
	Button backButton;
	View popupView;
	PopupWindow popupWindow;
	AlertDialog confirmDialog;
	ProgressDialog progressDialog;
	long totalDecryptSize;

	private ImageView emptyView;

	/**
	 * Shows a list dialog titled with the file's base name, for example "a.mp4" for "/x/y/a.mp4".
	 * The chosen option goes to PrivateVideoOptionsListener together with the item id and full
	 * path.
	 */
	void showFileOptions(String fileName, int id) {

		new AlertDialog.Builder(this).setTitle(
				new File(fileName).getName()).setItems(
				R.array.private_video_options, new PrivateVideoOptionsListener(this,id,fileName)).create()
				.show();
	}

	@Override
	public void onBackPressed() {
		// In edit mode, back restores the normal toolbar and leaves edit mode instead of closing
		// the activity; updateView then re-derives button visibility and the title.
		if (mediaAdapter.isEditMode()) {
			secondLayout.setVisibility(View.GONE);
			addMediaButton.setVisibility(View.VISIBLE);
			imageEditorButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			mediaAdapter.setEditMode(false);
			updateView();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		// Dismisses the guide popup before pausing, so it is not left showing over a window that
		// is going away.
		if(popupWindow!=null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		super.onPause();
	}

	public final void showMediaHint() {
		// 显示管理引导界面
		if (!isFinishing()) {
			// Inflates the guide popup and anchors it under imageEditorButton. DismissDialogTask
			// is posted to run after 5000 ms.
			LayoutInflater inflater = (LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(R.layout.media_popwindow, null);
			popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			// 	显示位置
			popupWindow.showAsDropDown(imageEditorButton, 0, 0);
			new Handler().postDelayed(new DismissDialogTask(this), 5000);
			// Stores showPop2=false, so later calls to updateView no longer schedule
			// VideoHintTask; the guide therefore appears at most once per preference store.
			Editor editor = preferences.edit();
			editor.putBoolean("showPop2", false);
			editor.commit();
		}
	}

	void showMessageDialog(String strMessage) {
		new AlertDialog.Builder(this).setMessage(strMessage).setPositiveButton(
				"完成",new RestartActivityClickListener(this)).setNegativeButton("继续添加", new RefreshClickListener(this)).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The usage stat is reported before super.onCreate, so it is sent even if later setup
		// throws.
		com.drarivik.mPrivacy.stat.StatsReporter.report(
				getApplicationContext(),"mp_video");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.privatemedia_activity);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		emptyView = (ImageView) findViewById(R.id.iv_Null);
		emptyView.setBackgroundResource(R.drawable.video_null);

		titleView = (TextView) findViewById(R.id.title_media);
		titleView.setText(R.string.pri_video);

		gridView = (GridView) findViewById(R.id.gridview);

		secondLayout = (LinearLayout) findViewById(R.id.layout_second);
		addMediaButton = (Button) findViewById(R.id.btn_AddMedia);
		addMediaButton.setText(R.string.addVideo);
		addMediaButton.setOnClickListener(new PrivateVideoClickListener(this));
		selectAllButton = (Button) findViewById(R.id.btn_selectAll);
		selectAllButton.setOnClickListener(new PrivateVideoClickListener(this));
		restoreButton = (Button) findViewById(R.id.btn_restore);
		restoreButton.setOnClickListener(new PrivateVideoClickListener(this));
		deleteButton = (Button) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(new PrivateVideoClickListener(this));
		secondLayout.setVisibility(View.GONE);
		imageEditorButton = (Button) findViewById(R.id.image_editor);
		imageEditorButton.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.media_back);

		updateButtonVisibility();

		progressDialog = new ProgressDialog(this);
		progressDialog.setOnKeyListener(this);

		imageEditorButton.setOnClickListener(new VideoEnterEditModeListener(this));
		backButton.setOnClickListener(new VideoExitEditModeListener(this));

		// The adapter must exist before loadVideos runs, because loadVideos skips filling it when
		// mediaAdapter is null.
		mediaAdapter = new ImageGridAdapter(this, uiHandler, gridView, 2);
		mediaAdapter.setEditMode(false);
		gridView.setAdapter(mediaAdapter);
		gridView.setOnItemClickListener(new VideoItemClickListener(this));

		loadVideos();

		// The monitor service is started and bound through this activity, while MonitorService is
		// bound through the application context. onDestroy unbinds each through the same context
		// it was bound with.
		Intent monitorIntent = new Intent("android.intent.action.MPRIVACY_MONITOR");
		monitorIntent.setPackage(getPackageName());
		startService(monitorIntent);
		bindService(monitorIntent, privacyServiceConnection,
				Context.BIND_AUTO_CREATE);

		getApplicationContext().bindService(
				new Intent(this, MonitorService.class), monitorServiceConnection,
				Context.BIND_AUTO_CREATE);

		// Receives crypt-progress broadcasts; registered here and unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("com.drarivik.mPrivacy.CRYPT_PROGRESS");
		registerReceiver(progressReceiver, filter);

		StorageFileUtils.createCacheFile();
	}

	public final void updateView() {
			// emptyView's visibility is set first because updateButtonVisibility reads it to
			// choose which buttons to show.
			if (mediaAdapter.getItems().size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);

				// 显示视频管理引导界面
				if (preferences.getBoolean("showPop2", true)) {
					// The guide hint is posted with a 500 ms delay only when the list is non-empty
					// and showPop2 is still true, its default.
					uiHandler.postDelayed(new VideoHintTask(this), 500);
				}
			}

	        updateButtonVisibility();
	        mediaAdapter.notifyDataSetChanged();
	        // The title gets the item count appended, for example "pri_video" text followed by
	        // "(3)" for three videos, and no count when the list is empty.
	        if (mediaAdapter.getItems().size() != 0) {
	        	titleView.setText(getString(R.string.pri_video)+
	        			"("+mediaAdapter.getItems().size()+")");
	        } else {
	        	titleView.setText(getString(R.string.pri_video));
	        }
	    }

	private void updateButtonVisibility() {
		// When the list is empty, every edit control is hidden and only the add button is shown.
		// Otherwise only the editor button is made visible and the other controls keep their
		// current state.
		if (emptyView.getVisibility() == View.VISIBLE) {
			imageEditorButton.setVisibility(View.GONE);
			addMediaButton.setVisibility(View.VISIBLE);
			secondLayout.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
		} else {
			imageEditorButton.setVisibility(View.VISIBLE);
		}
	}

    @Override
	protected void onDestroy() {
    	unbindService(privacyServiceConnection);
		unbindMonitorService();
		unregisterReceiver(progressReceiver);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Log.i("=======","destroy");
		super.onDestroy();
	}

	
	/**
	 * Decrypts every checked video through mediaAdapter.decryptItem, using remoteController. The
	 * progress bar's max grows by each item's size in kilobytes, so the max is the running total
	 * of all items processed so far.
	 */
	final void decryptSelectedVideos() {
		if (null != mediaAdapter) {
			progressDialog.setMessage("正在解密视频...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setProgress(0);
			progressDialog.show();
			
			isDecrypting = true;
			hasDecryptFailure = false;
			totalDecryptSize = 0;
			decryptedSize = 0;
			decryptIndex = 0;
			selectedCount = mediaAdapter.checkedPositions.size();
			
			// Walks checkedPositions from its last key to its first, so that removing a higher
			// position never shifts a lower one still to be processed. With positions 1 and 4
			// checked, 4 is removed first and item 1 stays at index 1.
			for (int i=selectedCount - 1; i>=0; i--) {
				int id = mediaAdapter.checkedPositions.keyAt(i);
				// Skips keys at or beyond the current item count, and skips positions stored as
				// unchecked.
				if (id < mediaAdapter.getItems().size() && mediaAdapter.checkedPositions.get(id)) {
					totalDecryptSize += ((MediaItem)mediaAdapter.getItems().get(id)).getSize();
					// Kilobytes, so that more than 2 GB still fits the bar's int.
					progressDialog.setMax((int)(totalDecryptSize / 1024));
					int result = mediaAdapter.decryptItem((MediaItem)mediaAdapter.getItems().get(id), false, remoteController);
					// A result of 1 marks a failure, and that item is removed from both the paths
					// and items lists so the two stay aligned.
					if (1 == result) {
						hasDecryptFailure |= true;
						mediaAdapter.getPaths().remove(id);
						mediaAdapter.getItems().remove(id);
					}
				}
				
			}
			
			
			// Only when no item failed is the dialog hidden and isDecrypting cleared; after any
			// failure both stay as set at the start.
			if (!hasDecryptFailure) {
				progressDialog.hide();
				isDecrypting = false;
			}
			mediaAdapter.checkedPositions.clear();
			updateView();
			mediaAdapter.selectAll(false);
		}
	}

	// 拦截进度对话框的返回键
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Consumes only the back key on key-down and asks for confirmation, which stops the back
		// key from cancelling the progress dialog. Returning false for every other key leaves its
		// default handling in place.
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("警告");
			builder.setMessage("是否取消正在进行的任务？");
			builder.setPositiveButton("确定", new ResetClickListener(this))
					.setNegativeButton("取消", new ContinueVideoTaskListener(this));
			builder.show();
			result = true;
		}
		return result;
	}

	public final void unlockApp() {
		StorageUtils.broadcastMediaMounted(this);
	}
	
	private void initViews() {
		emptyView = (ImageView) findViewById(R.id.iv_Null);
		emptyView.setBackgroundResource(R.drawable.video_null);

		titleView = (TextView) findViewById(R.id.title_media);
		titleView.setText(R.string.pri_video);

		gridView = (GridView) findViewById(R.id.gridview);

		secondLayout = (LinearLayout) findViewById(R.id.layout_second);
		addMediaButton = (Button) findViewById(R.id.btn_AddMedia);
		addMediaButton.setText(R.string.addVideo);
		addMediaButton.setOnClickListener(new PrivateVideoClickListener(this));
		selectAllButton = (Button) findViewById(R.id.btn_selectAll);
		selectAllButton.setOnClickListener(new PrivateVideoClickListener(this));
		restoreButton = (Button) findViewById(R.id.btn_restore);
		restoreButton.setOnClickListener(new PrivateVideoClickListener(this));
		deleteButton = (Button) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(new PrivateVideoClickListener(this));
		secondLayout.setVisibility(View.GONE);
		imageEditorButton = (Button) findViewById(R.id.image_editor);
		imageEditorButton.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.media_back);

		updateButtonVisibility();

		progressDialog = new ProgressDialog(this);
		progressDialog.setOnKeyListener(this);

		imageEditorButton.setOnClickListener(new VideoEnterEditModeListener(this));
		backButton.setOnClickListener(new VideoExitEditModeListener(this));

		mediaAdapter = new ImageGridAdapter(this, uiHandler, gridView, 2);
		mediaAdapter.setEditMode(false);
		gridView.setAdapter(mediaAdapter);
		gridView.setOnItemClickListener(new VideoItemClickListener(this));
	}
	
	private void loadVideos() {
		// The database is closed right after listAll, before the adapter is filled from the
		// returned list.
		VideoDatabase mDatabase = new VideoDatabase();

		LinkedList<VideoRecord> videoList = mDatabase.listAll();
		mDatabase.close();

		int count = 0;

		// A null list adds nothing and leaves updateView uncalled, so the empty view and title
		// keep their onCreate state.
		if (null != videoList && null != mediaAdapter) {
			for (count = 0; count < videoList.size(); ++count) {
				mediaAdapter.addItem(videoList.get(count).getBitmap(),
						videoList.get(count).getPath(),
						videoList.get(count).getSize().longValue(),
						videoList.get(count).getDestPath(),
						null);
			}

			updateView();
		}
	}

	/**
	 * remoteVideoService must be non-null here. A RemoteException from unlockById is only printed,
	 * and playback still goes ahead.
	 */
	public final void playVideo(File file) {
		try {
			remoteVideoService.unlockById(1);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// 内置播放器能放的格式直接在本应用内播放，其余格式才调用第三方播放器
		if (file.getName().matches("(?i).+\\.(mp4|3gp|m4v)")) {
			startActivity(new Intent(this, PlayerActivity.class).putExtra("VIDEO_STREAM_SOURCE", file.getPath()));
			return;
		}

		// The third-party warning is shown while showopenvideo2 is unset or true; otherwise the
		// external player starts straight away.
		if (preferences.getBoolean("showopenvideo2", true)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("温馨提示");
			builder.setMessage("对于该视频格式将调用第三方播放器，为避免少数播放器缓存泄露您的隐私，播放结束后请用返回键正常退出");
			builder.setPositiveButton("不再提示", new VideoPromptDismissListener(this, file))
					.setNegativeButton("我知道了", new PlayVideoFileListener(this, file)).show();

		} else {
			launchPlayer(file);
		}
	}

	private final void showPlayWarning(File file) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("对于该视频格式将调用第三方播放器，为避免少数播放器缓存泄露您的隐私，播放结束后请用返回键正常退出");
		builder.setPositiveButton("不再提示", new VideoPromptDismissListener(this, file))
				.setNegativeButton("我知道了", new PlayVideoFileListener(this, file)).show();
	}

	/**
	 * Opens the file through ACTION_VIEW with the generic video MIME type and request code 1.
	 * Afterwards it saves the path so that onResume can restore that file's backup.
	 */
	final void launchPlayer(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, VIDEO_MIME_TYPE);

		startActivityForResult(intent,1);
		lastVideoPath = file.getPath();
	}

	/**
	 * Returns false and shows a long toast when external storage is not in the MEDIA_MOUNTED
	 * state.
	 */
	boolean isSdCardMounted() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			Toast.makeText(getApplicationContext(), "请确定是否已插入SD卡？",
					Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}
	}

	public final void showDeleteConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("警告");
		builder.setMessage("删除后将无法恢复，确认删除已选文件吗？");
		builder.setPositiveButton("确认", new VideoDeleteConfirmListener(this))
				.setNegativeButton("取消", new VideoDeleteCancelListener(this));
		builder.show();
	}

	@Override
	protected void onResume() {
		Log.i("--------------->","onresume");

		// If the last externally played file still exists, its backup is restored. The path is
		// then cleared so the restore runs once per launch.
		if(lastVideoPath != null &&new File(lastVideoPath).exists()){
			EncryptedFileCache fileCache = new EncryptedFileCache();
			fileCache.restoreBackupFile(lastVideoPath);
			lastVideoPath = null;
		};

		super.onResume();
	}

    private void bindMonitorService() {
        getApplicationContext().bindService(new Intent(this, MonitorService.class), monitorServiceConnection,
            Context.BIND_AUTO_CREATE);
    }

    private void unbindMonitorService() {
        getApplicationContext().unbindService(monitorServiceConnection);
        System.out.println("doUnbindService!");
    }
}
