/*
 * Shows the images of one folder in a selectable grid and hands the chosen files to a CryptService
 * for encryption. Paths come from the data extra or, when it is absent, from scanning the path
 * extra's folder. onCreate starts and binds the monitor service and registers a receiver for
 * CRYPT_PROGRESS broadcasts; onDestroy releases both. startEncryption opens a horizontal progress
 * dialog, sets the volatile flags and starts an encryption thread and a progress thread, which
 * share the volatile counters with the UI. Pressing Back while the dialog is open asks whether to
 * cancel.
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
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.FileScanner;
import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.remote.CryptItem;
import com.drarivik.mPrivacy.remote.CryptOperation;
import com.drarivik.mPrivacy.remote.CryptService;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 选择图片界面
 * **/

public class SelectImageActivity extends Activity implements DialogInterface.OnKeyListener{

	public final static int STATE_NONE = 0;
	public final static int STATE_ENCRYPTING = 2;
	public final static int STATE_DONE = 3;
	public final static String MIME_TYPE_IMAGE = "image/*";

	/* Status */

	volatile boolean isEncrypting;
	volatile boolean stopRequested;
	
	 /*Internal storage*/
    static final String STORAGE_INTERNAL = "internal";
    
    /*External storage*/
    static final String STORAGE_EXTERNAL = "external";

	GridView gridView;

	/* UI state */
	Button selectAllButton;
	private Button importButton;
	RelativeLayout bottomBar;
	ProgressDialog progressDialog;

	String folderPath;

	private Button backButton;

	Thread workerThread;

	/* Image data */

	LinkedList imageQueue = new LinkedList();

	ImageAdapter imageAdapter;

	/* State */

	volatile boolean running = true;

	/* Encryption service */

	CryptService cryptService;
	
	/* Item processing state */

	volatile long processedCount = 0;
	volatile long totalCount = 0;
	volatile long failedCount = 0;
	int successCount = 0;

	/* Performance data */

	long startTimeMillis = 0;
	long endTimeMillis = 0;
	/**
	 * 600 * 1024 = 614,400 bytes.
	 */
	int chunkSize = 600 * 1024;

	/* UI settings */

	int progressIntervalMs = 500;

	/**
	 * 定义生成缩略图的高，根据该大小重新计算图片的内容密度，以减小溢出的可能
	 */
	private int thumbHeight = 150;
	
	/**
	 *定义生成缩略图的宽度，根据该大小重新计算图片的内容密度，以减小溢出的可能
	 */
	private int thumbWidth = 150;
	
	private TextView titleView;

	/**
	 * 存放图片路径列表
	 */	
	ArrayList<String> imagePaths = new ArrayList();
	
	private String folderName = "";
	
	ServiceConnection serviceConnection = new SelectImageConnection(this);
	
	Handler uiHandler = new SelectImageHandler(this);
	
	BroadcastReceiver progressReceiver = new ImageEncryptStateReceiver(this);
	
	/**
	 * 加密完成提示
	 */	
	void showResultDialog(String msg) {
		// The two buttons are handled by OpenImageClickListener and SelectImageDismissListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("成功提示").setMessage(msg)
				.setPositiveButton("完成", new OpenImageClickListener(this))
				.setNegativeButton("继续添加", new SelectImageDismissListener(this)).show();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The bind and the receiver registration in onCreate are unconditional, so these releases
		// are too. They must stay paired with onCreate, because unregisterReceiver throws for a
		// receiver that is not registered.
		this.unbindService(serviceConnection);
		Log.e("绑定服务测试", "Activity销毁！");
		unregisterReceiver(progressReceiver);
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Opens the folder list before super finishes this activity.
		Intent intent = new Intent(this,ImageFoldersActivity.class);
		startActivity(intent);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题
		setContentView(R.layout.selectmedia_activity);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// get intent data

		Intent intent = getIntent();
		// Example: with no data extra, the list is built by FileScanner.listImageFiles from the
		// path extra.
		imagePaths = intent.getStringArrayListExtra("data");
		folderPath = intent.getStringExtra("path");
		if(imagePaths == null) {
			imagePaths = FileScanner.listImageFiles(folderPath);
		}
		folderName = intent.getStringExtra("folder_name");

		titleView = (TextView) findViewById(R.id.title_media);
		titleView.setText(R.string.pri_image);
		titleView.setText(folderName);

		/* get handles to views */
		gridView = (GridView) findViewById(R.id.gridview);
		selectAllButton = (Button) findViewById(R.id.btn_selectAll);
		selectAllButton.setOnClickListener(new SelectImageClickListener(this));
		importButton = (Button) findViewById(R.id.btn_import);
		importButton.setOnClickListener(new SelectImageClickListener(this));
		bottomBar = (RelativeLayout) findViewById(R.id.layout_btninsert);
		backButton = (Button) findViewById(R.id.image_back);
		backButton.setOnClickListener(new BackToMainImageListener(this));
		
		// The adapter receives the activity and uiHandler, through which it reaches the grid state
		// and posts messages.
		imageAdapter = new ImageAdapter(this, this, uiHandler); 	//初始化适配器
		
		
		imageAdapter.showCheckBoxes();
		gridView.setAdapter(imageAdapter);

		progressDialog = new ProgressDialog(this);
		// Routes key presses in the progress dialog to this activity's onKey, which intercepts
		// Back during encryption.
		progressDialog.setOnKeyListener(this);
		

		//获取监控服务
		Intent bindIntent = new Intent("android.intent.action.MPRIVACY_MONITOR");
		// setPackage limits the implicit action to this app. startService keeps the service
		// running after this activity unbinds.
		bindIntent.setPackage(getPackageName());
		startService(bindIntent);
		bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		IntentFilter filter = new IntentFilter("com.drarivik.mPrivacy.CRYPT_PROGRESS");
		registerReceiver(progressReceiver,filter);
		
		/*
		 * 进入时的提示信息
		 */
		
		if(imagePaths.size()>0) {
			Toast.makeText(this, R.string.select_image_enter_prompt, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "没有图片文件", Toast.LENGTH_LONG).show();
		}
		
	}

	private void initViews() {
				
		titleView = (TextView) findViewById(R.id.title_media);
		titleView.setText(R.string.pri_image);
		titleView.setText(folderName);

		/* get handles to views */
		gridView = (GridView) findViewById(R.id.gridview);
		selectAllButton = (Button) findViewById(R.id.btn_selectAll);
		selectAllButton.setOnClickListener(new SelectImageClickListener(this));
		importButton = (Button) findViewById(R.id.btn_import);
		importButton.setOnClickListener(new SelectImageClickListener(this));
		bottomBar = (RelativeLayout) findViewById(R.id.layout_btninsert);
		backButton = (Button) findViewById(R.id.image_back);
		backButton.setOnClickListener(new BackToMainImageListener(this));
		
		imageAdapter = new ImageAdapter(this, this, uiHandler); 	//初始化适配器
		imageAdapter.showCheckBoxes();
		gridView.setAdapter(imageAdapter);

		progressDialog = new ProgressDialog(this);
		progressDialog.setOnKeyListener(this);
	
	}
	
	public final void refreshGrid() {
		imageAdapter.notifyDataSetChanged();
	}

	public final void startEncryption() {
		// The flags and the start time are set before either thread starts, so both threads see
		// them from their first read.
		if (imageAdapter != null) {
			progressDialog.setMessage("正在加密图片...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setProgress(0);
			progressDialog.show();

			isEncrypting = true;
			stopRequested = false;
			startTimeMillis = System.currentTimeMillis();

			(new ImageEncryptThread(this)).start();

			(new ImageEncryptProgressThread(this)).start();

		}
	}
	
	public final void launchSettings() {
		StorageUtils.broadcastMediaMounted(this);
		
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN of Back is consumed, which keeps the dialog open while the cancel
		// prompt shows. Every other key returns false and gets default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(SelectImageActivity.this);
				builder.setTitle("警告");
				builder.setMessage("是否取消正在进行的任务？");
				
				builder.setPositiveButton("确定", new CancelImageEncryptListener(this))
				.setNegativeButton("取消", new ContinueImageEncryptListener(this));
				builder.show();
				return true;
			} else {
				return false;
			}

		}
		return false;
	}

	/**
	 * Decode a bitmap from a file, sampled down by powers of two until it is
	 * no larger than twice the thumbnail size times the given factor.
	 * @param filePath path of the image file
	 * @param metrics scale factor for the thumbnail size
	 * @return the sampled bitmap
	 */
	private Bitmap decodeSampledBitmap(String filePath, int metrics) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		while(width/inSampleSize>thumbWidth*2*metrics||height/inSampleSize>thumbHeight*2*metrics) {
			inSampleSize*=2;
		}
		
		// Decode bitmap with inSampleSize set
		final BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
		sampleOptions.inSampleSize = inSampleSize;
		sampleOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeFile(filePath, sampleOptions);
	}
	
	
	/**
	 * @param path path of the image file to be encrypted
	 * @param size the size of the image file
	 * @return successfully add one item to encrypt or not
	 * */
	public final int encryptImage(String path, long size) {

		if (cryptService == null) {
			return 0;
		}
		CryptItem item = new CryptItem();
		item.srcPath = path;
		item.size = size;
		item.operation = CryptOperation.ENCRYPT_IMAGE;
		try {
			cryptService.addItem(item);
		} catch (RemoteException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}
	
	/* Save the folder path */
    
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the saved folder path replaces the intent's value. imagePaths,
        // already loaded in onCreate, is not reloaded.
        folderPath = savedInstanceState.getString("filepath");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filepath", folderPath);
    }

   
}
