/*
 * Shows a grid of video files and hands the ones the user picks to a bound remote CryptService for
 * encryption. The list comes from the launching intent's "data" extra, or from scanning its "path"
 * extra when that extra is absent. onCreate starts and binds the monitor service and registers a
 * progress broadcast receiver, and onDestroy undoes both. startEncryption shows a horizontal
 * progress dialog, resets the volatile flags and starts two worker threads that share this
 * activity's fields. Pressing back while the dialog is open asks whether to cancel, and
 * encryptVideo forwards one file at a time to the service once it is bound.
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
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.FileScanner;
import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.remote.CryptItem;
import com.drarivik.mPrivacy.remote.CryptOperation;
import com.drarivik.mPrivacy.remote.CryptService;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class SelectVideoActivity extends Activity implements
		android.content.DialogInterface.OnKeyListener {

	public static final int REQUEST_IMPORT = 0;
	public static final int RESULT_DONE = 2;
	public static final int RESULT_FAILED = 3;
	public static final String MIME_IMAGE_ALL = "image/*";

    /**
     * Replaced in onCreate, either by the "data" extra or, when that extra is null, by the
     * scanner's result for sourcePath.
     */
    ArrayList<String> videoPaths = new ArrayList();
	String sourcePath;
	GridView gridView;
	VideoAdapter videoAdapter;
	private Button importButton;
	Button selectAllButton;
	RelativeLayout insertButtonLayout;
	private Button backButton;

	private LinearLayout secondLayout;
	private TextView titleView;

	// Progress.
	ProgressDialog progressDialog;

	// The path list to encrypt.
	LinkedList pendingList = new LinkedList();
	// Bitmap cache.
	private HashMap thumbCache = new HashMap();

	// Whether we are encrypting.
	volatile boolean encrypting;
	// Whether we are cancelled.
	volatile boolean cancelled;
	// Whether we are running.
	volatile boolean running = true;
	// Size Done
	volatile long bytesDone = 0;
	// Size Total
	volatile long bytesTotal = 0;
	volatile long lastProgress = 0L;

	// Current encrypting index.
	int currentIndex = 0;

	// Encryption start time.
	long startTime = 0;
	// Encryption elapsed time, in millis.
	long elapsedTime = 0;

	int chunkSize = 614400;
	// Progress poll interval, in millis.
	int progressIntervalMs = 500;

	private Bitmap placeholderBitmap = null;
	private int thumbWidth = 150;
	private int thumbHeight = 150;

	private boolean showThumbs = true;

	Thread workerThread;

	/**
	 * for Vault control.
	 */
	CryptService remoteService;
	/**
	 * Bound in onCreate and unbound in onDestroy; encryptVideo returns 0 until remoteService is
	 * non-null.
	 */
	ServiceConnection serviceConnection = new SelectVideoConnection(this);
	Handler progressHandler = new SelectVideoHandler(this);
	BroadcastReceiver progressReceiver = new VideoEncryptStateReceiver(this);

	/**
	 * 显示成功提示对话框
	 */
	void showSuccessDialog(String message) {
		// "完成" and "继续添加" each go to their own listener, which receives this activity so it can
		// act on its state.
		new AlertDialog.Builder(SelectVideoActivity.this)
				.setTitle("成功提示")
				.setMessage(message)
				.setPositiveButton("完成", new OpenPrivateVideoListener(this))
				.setNegativeButton("继续添加", new VideoRefreshDismissListener(this))
				.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		destroyed = true;
		// Each call pairs with bindService and registerReceiver in onCreate; unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		unbindService(serviceConnection);
		Log.e("绑定服务测试", "Activity销毁！");

		unregisterReceiver(progressReceiver);
		// Dismissed here so a showing dialog does not outlive its window when the activity goes
		// away.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because window features cannot be requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectmedia_activity);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;


		Intent mediaIntent = getIntent();
		videoPaths = mediaIntent.getStringArrayListExtra("data");
		sourcePath = mediaIntent.getStringExtra("path");
        // A non-null "data" extra wins even if it is empty; the folder is scanned only when the
        // extra is missing.
        if (videoPaths == null){
            videoPaths = FileScanner.listVideoFiles(sourcePath);
        }

		titleView = (TextView) findViewById(R.id.title_media);
		titleView.setText(R.string.addVideo);
		gridView = (GridView) findViewById(R.id.gridview);
		secondLayout = (LinearLayout) findViewById(R.id.layout_second);
		selectAllButton = (Button) findViewById(R.id.btn_selectAll);
		selectAllButton.setOnClickListener(new SelectVideoClickListener(this));
		importButton = (Button) findViewById(R.id.btn_import);
		importButton.setOnClickListener(new SelectVideoClickListener(this));
		insertButtonLayout = (RelativeLayout) findViewById(R.id.layout_btninsert);
		backButton = (Button) findViewById(R.id.image_back);
		backButton.setOnClickListener(new BackToMainVideoListener(this));

		// The adapter gets the activity both as its context and as the owner it reports to, plus
		// progressHandler for messages back to the UI thread.
		videoAdapter = new VideoAdapter(this, this, progressHandler);
		videoAdapter.showCheckBoxes();
		gridView.setAdapter(videoAdapter);

		progressDialog = new ProgressDialog(this);
		// Routes key presses on the progress dialog to onKey, so back prompts for cancellation
		// instead of simply closing the dialog.
		progressDialog.setOnKeyListener(this);

		// Start and bind service.
		Intent monitorIntent = new Intent(
				"android.intent.action.MPRIVACY_MONITOR");
		// Setting the package turns the implicit action into an intent that resolves only inside
		// this app. startService before bindService keeps the service running after this activity
		// unbinds.
		monitorIntent.setPackage(getPackageName());
		startService(monitorIntent);
		bindService(monitorIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);

		// Register broadcast receiver.
		IntentFilter filter = new IntentFilter(
				"com.drarivik.mPrivacy.CRYPT_PROGRESS");
		registerReceiver(progressReceiver, filter);


        // Only chooses which toast to show; the grid is set up either way.
        if (videoPaths.size() > 0){
            Toast.makeText(this,R.string.select_video_enter_prompt,Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this,"没有视频文件",Toast.LENGTH_LONG).show();
        }

	}

	@Override
	public void onBackPressed() {
		// Opens the video grid screen before the default handling finishes this activity.
		Intent videoIntent = new Intent(SelectVideoActivity.this,
				GridVideoActivity.class);
		startActivity(videoIntent);
		super.onBackPressed();
	}

	/**
	 * Caches a SoftReference to the scaled copy, keyed by the source bitmap. The lookup on the
	 * return line cannot yield null, because the local dest still holds the bitmap strongly at
	 * that point.
	 */
	private Bitmap scaleAndCache(Bitmap source, int newW, int newH) {

		Bitmap dest = Bitmap.createScaledBitmap(source, newW, newH, false);
		SoftReference reference = new SoftReference(dest);
		thumbCache.put(source, reference);
		return (Bitmap) ((SoftReference) thumbCache.get(source)).get();
	}

	private int screenHeight;

	/**
	 * Repeats the view lookups, listeners, adapter and progress dialog from onCreate; calling it
	 * replaces videoAdapter and progressDialog with new instances.
	 */
	private void initViews() {

		titleView = (TextView) findViewById(R.id.title_media);
		titleView.setText(R.string.addVideo);
		gridView = (GridView) findViewById(R.id.gridview);
		secondLayout = (LinearLayout) findViewById(R.id.layout_second);
		selectAllButton = (Button) findViewById(R.id.btn_selectAll);
		selectAllButton.setOnClickListener(new SelectVideoClickListener(this));
		importButton = (Button) findViewById(R.id.btn_import);
		importButton.setOnClickListener(new SelectVideoClickListener(this));
		insertButtonLayout = (RelativeLayout) findViewById(R.id.layout_btninsert);
		backButton = (Button) findViewById(R.id.image_back);
		backButton.setOnClickListener(new BackToMainVideoListener(this));

		videoAdapter = new VideoAdapter(this, this, progressHandler);
		videoAdapter.showCheckBoxes();
		gridView.setAdapter(videoAdapter);

		progressDialog = new ProgressDialog(this);
		progressDialog.setOnKeyListener(this);
	}
	


	public final void refreshList() {
		videoAdapter.notifyDataSetChanged();
	}

	/**
	 * Encrypt selected videos with progress.
	 */
	final void startEncryption() {

		// The style and progress are set before show() so the dialog first appears as a horizontal
		// bar at 0.
		if (videoAdapter != null) {
			progressDialog.setMessage("正在加密视频...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setProgress(0);
			progressDialog.show();

			// Flags and startTime are set before either thread starts, so both threads see
			// encrypting true, cancelled false and a valid start time from their first read.
			encrypting = true;
			cancelled = false;

			startTime = System.currentTimeMillis();
			new VideoEncryptThread(this).start();
			new VideoEncryptProgressThread(this).start();
		}

	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN of the back key is handled. Returning true consumes it, so the dialog
		// stays open while the confirmation is shown.
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SelectVideoActivity.this);
				builder.setTitle("警告");
				builder.setMessage("是否取消正在进行的任务？");
				builder.setPositiveButton("确定", new CancelVideoEncryptListener(this))
						.setNegativeButton("取消", new ContinueVideoEncryptListener(this));
				builder.show();
				handled = true;
			}
		}
		return handled;
	}


	public final void openMonitorSettings() {

		StorageUtils.broadcastMediaMounted(this);

	}

	private boolean destroyed;

	private boolean stopped;

	/**
	 * 通过远程服务加密视频文件。
	 * 
	 * @return 未绑定服务或远程调用失败时返回0，否则返回1。
	 */
    public final int encryptVideo(final String filePath, final long jumpSize) {

		// No service bound yet.
		if (remoteService == null) {
			// With no bound service nothing is sent, and callers get 0 exactly as they do for a
			// remote failure.
			return 0;
		}

		CryptItem videos = new CryptItem();

		videos.srcPath = filePath;
		// The jumpSize argument travels to the service in the item's size field.
		videos.size = jumpSize;
		Log.d("远程调用加密", videos.srcPath);
		videos.operation = CryptOperation.ENCRYPT_VIDEO;
		try {
			// A return of 1 only means this call came back without RemoteException; it does not
			// mean the file has been encrypted yet.
			remoteService.addItem(videos);
		} catch (RemoteException e) {
			e.printStackTrace();
			return 0;
		}

		return 1;
	}

}
