/*
 * Shows encrypted images from ImageDao in a grid and lets the user enter an edit mode to select,
 * restore or delete them, add new images, or open them in a viewer. onCreate reads preferences,
 * builds views, loads records into ImageGridAdapter and refreshes the screen. It then starts and
 * binds the monitor service through cryptConnection and registers the progress receiver until
 * onDestroy. decryptImages shows a progress dialog and starts SelectedImageDecryptThread;
 * onItemDecrypted and onDecryptCancelled report back into the decrypting and decryptedFlag fields.
 * A back press on that dialog asks whether to cancel the task. A one-time editor tip is driven by
 * the "showPop" preference.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.database.ImageDao;
import com.drarivik.mPrivacy.database.ImageRecord;
import com.drarivik.mPrivacy.myView.Main;
import com.drarivik.mPrivacy.remote.CryptService;
import com.drarivik.mPrivacy.stat.StatsReporter;
import com.drarivik.mPrivacy.storage.StorageFileUtils;
import com.drarivik.mPrivacy.update.ImageGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class PrivateImageActivity extends Activity implements OnKeyListener {

    public static final String MIME_TYPE_IMAGE = "image/*";

    /**
     * Created in initViews; loadImages and refreshView both depend on it and loadImages skips work
     * while it is null.
     */
    ImageGridAdapter imageAdapter;

    LinearLayout secondLayout;
    private GridView gridView;
    private ImageView emptyView;
    private TextView titleView;
    Button addMediaButton;
    Button selectAllButton;
    private Button restoreButton;
    private Button deleteButton;
    Button editorButton;
    Button backButton;

    ProgressDialog progressDialog;

    AlertDialog dialog;

    Thread workerThread;

    ArrayList pendingPaths = new ArrayList();

    /**
     * decryptImages sets decrypting to true and clears decryptedFlag; onItemDecrypted sets the
     * flag and onDecryptCancelled clears decrypting.
     */
    boolean decrypting = false;
    boolean decryptedFlag = false;

    /**
     * Volatile so a write made on one thread is seen by reads on another without locking.
     */
    volatile long bytesDone = 0;

    volatile long bytesTotal = 0;

    int progressCount = 0;
    int progressIndex = 0;

    long startTime = 0;
    long lastProgressTime = 0;
    long pendingBytes;

    /**
     * 200 * 3 * 1024 = 614400 bytes.
     */
    int chunkSize = 200 * 3 * 1024;
    int progressIntervalMs = 500;

    CryptService cryptService;

    // 显示弹窗提示引导用户的pop窗口
    PopupWindow popupWindow;
    //加载弹窗提示的View
    View popupView;
    /**
     * Default shared preferences; only the "showPop" flag is read and written here.
     */
    SharedPreferences preferences;

    // Handler for messages from the image grid adapter.
    Handler handler = new ImageMessageHandler(this);

    public static final int MODE_NONE = 0;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // Reported before super.onCreate, so every creation of this screen is counted.
        StatsReporter.report(getApplicationContext(), "mp_image");

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privatemedia_activity);
        // Must be set before loadImages, because loadImages calls refreshView, which reads
        // "showPop".
        preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // Views and the adapter must exist before loadImages fills and refreshes them.
        initViews();
        loadImages();
        final Intent monitorIntent = new Intent("android.intent.action.MPRIVACY_MONITOR");
        // setPackage keeps the action intent explicit to this app, as service intents require.
        monitorIntent.setPackage(getPackageName());
        startService(monitorIntent);
        bindService(monitorIntent, cryptConnection, BIND_AUTO_CREATE);
        final IntentFilter filter = new IntentFilter("com.drarivik.mPrivacy.CRYPT_PROGRESS");
        // Registered for the whole lifetime, not only while resumed, so progress broadcasts still
        // arrive while paused; onDestroy unregisters it.
        registerReceiver(progressReceiver, filter);
        StorageFileUtils.createCacheFile();
    }

    @Override
    protected void onDestroy() {
        unbindService(cryptConnection);
        unregisterReceiver(progressReceiver);
        // Null checks keep teardown from failing when the dialog or the tip popup was never
        // created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if(popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Built at field initialisation with a reference to this activity; onCreate binds with it and
     * onDestroy unbinds with the same object.
     */
    ServiceConnection cryptConnection = new ImageServiceConnection(this);

    /**
     * 初始化view
     */
    private void initViews() {
        emptyView = (ImageView) findViewById(R.id.iv_Null);
        titleView = (TextView) findViewById(R.id.title_media);
        titleView.setText(R.string.pri_image);
        gridView = (GridView) findViewById(R.id.gridview);
        secondLayout = (LinearLayout) findViewById(R.id.layout_second);
        addMediaButton = (Button) findViewById(R.id.btn_AddMedia);
        addMediaButton.setText(R.string.addImage);
        // Each toolbar button gets its own ImageToolbarClickListener, all holding this activity.
        addMediaButton.setOnClickListener(new ImageToolbarClickListener(this));
        selectAllButton = (Button) findViewById(R.id.btn_selectAll);
        selectAllButton.setOnClickListener(new ImageToolbarClickListener(this));
        restoreButton = (Button) findViewById(R.id.btn_restore);
        restoreButton.setOnClickListener(new ImageToolbarClickListener(this));
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(new ImageToolbarClickListener(this));
        // The selection toolbar stays hidden until edit mode is entered through editorButton.
        secondLayout.setVisibility(View.GONE);
        editorButton = (Button) findViewById(R.id.image_editor);
        backButton = (Button) findViewById(R.id.media_back);
        editorButton.setVisibility(View.GONE);
        editorButton.setOnClickListener(new ImageEnterEditModeListener(this));
        backButton.setOnClickListener(new ImageExitEditModeListener(this));
        // The adapter is given the handler and the grid so it can send messages back here; it
        // starts outside edit mode.
        imageAdapter = new ImageGridAdapter(this, handler, gridView, 1);
        imageAdapter.setEditMode(false);
        gridView.setAdapter(imageAdapter);
        progressDialog = new ProgressDialog(this);
        // Routes key presses on the progress dialog to onKey.
        progressDialog.setOnKeyListener(this);
    }

    /**
     * 重新加载数据
     */
    private void reloadImages() {
        loadImages();
    }

    /**
     * 从数据库查询所有图片并重新加载列表
     */
    final void loadImages() {
        final ImageDao imageDao = new ImageDao();
        // The DAO is closed right after listAll, before the records are read, so each record must
        // already be loaded into the list.
        final LinkedList imageList = imageDao.listAll();
        imageDao.close();
        // If the query returns null or the adapter is missing, the grid keeps its old items and
        // refreshView is not called.
        if (null != imageList && imageAdapter != null) {
            imageAdapter.clearItems();
            int size = imageList.size();
            for (int i = 0; i < size; i++) {
                // Each record supplies its path, its size unboxed to long and its destination
                // path; the first and last arguments are always null here.
                imageAdapter.addItem(null,
                        ((ImageRecord) imageList.get(i)).getPath(),
                        ((ImageRecord) imageList.get(i)).getSize().longValue(),
                        ((ImageRecord) imageList.get(i)).getDestPath(),
                        null);
            }
            refreshView();
        }
    }

    /**
     * 显示编辑提示框
     */
    public final void showEditorTip() {
        boolean isFinishing = isFinishing();
        // Skipped while the activity is finishing, so no popup is attached to a window that is
        // going away.
        if(!isFinishing) {
            final Context ctx = this.getApplicationContext();
            LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = layoutInflater.inflate(R.layout.media_popwindow, null);
            popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The tip hangs below editorButton, and ImageDismissProgressRunnable is posted to run
            // 5000 ms later.
            popupWindow.showAsDropDown(editorButton, 0, 0);
            Handler handler = new Handler();
            handler.postDelayed(new ImageDismissProgressRunnable(this), 5000L);
            final Editor editor = preferences.edit();
            // Writing false with a synchronous commit stops refreshView from scheduling the tip
            // again, so it shows once per install.
            editor.putBoolean("showPop", false);
            editor.commit();
        }
    }

    /**
     * 显示完成对话框
     * @param msg 自定义文字
     */
    void showResult(String msg) {
        // Done runs ImageOpenVideoListener; "continue adding" runs ImageRefreshDismissListener.
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("完成", new ImageOpenVideoListener(this))
                .setNegativeButton("继续添加", new ImageRefreshDismissListener(this)).show();
    }

    /**
     * 显示文件菜单对话框
     * @param path 文件路径
     * @param position 所属列表位置
     */
    void openEditor(String path, int position) {
        String fileName = new File(path).getName();
        // Options come from private_image_options, and the chosen one is handled by
        // ImageChoiceDialogListener with this position and path.
        new AlertDialog.Builder(this).setTitle(fileName)
                .setItems(R.array.private_image_options, new ImageChoiceDialogListener(this, position, path))
                .create().show();
    }

    /**
     * 启动解密图片线程
     */
    final void decryptImages() {
        if (imageAdapter != null) {
            progressDialog.setMessage("正在解密图片...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.show();
            // Both flags are set before the thread starts, so the thread and the callbacks begin
            // from a known state.
            decrypting = true;
            decryptedFlag = false;
            new SelectedImageDecryptThread(this).start();
        }
    }

    void onItemDecrypted() {
        decryptedFlag = true;
    }

    void onDecryptCancelled() {
        decrypting = false;
        // Reloads from the database after a cancel, so the grid shows what is actually still
        // stored.
        loadImages();
    }

    /**
     * 接收解密进度的BroadcastReceiver
     */
    BroadcastReceiver progressReceiver = new DecryptProgressReceiver(this);

    public final void initStatistics() {
        StorageUtils.broadcastMediaMounted(this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int key, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == key) {
            // A back press on the progress dialog asks to cancel instead of closing it. Confirming
            // runs ImageServiceStopListener, and declining runs ContinueImageTaskListener; the
            // press is always consumed.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                    PrivateImageActivity.this);
            dialogBuilder.setTitle("警告");
            dialogBuilder.setMessage("是否取消正在进行的任务？");
            dialogBuilder.setPositiveButton("确定", new ImageServiceStopListener(this))
                    .setNegativeButton("取消", new ContinueImageTaskListener(this));
            dialogBuilder.show();
            return true;
        }
        return false;
    }

    /*
     * 刷新界面
     */
    public final void refreshView() {
        if(imageAdapter.getItems().size() != 0) {
            emptyView.setVisibility(View.GONE);
            // Runs on every refresh with items, so the tip is scheduled 500 ms later each time
            // until showEditorTip stores false.
            if(preferences.getBoolean("showPop", true)) {
                handler.postDelayed(new ImageEditorTipTask(this), 500);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // The button layout depends on the empty-image visibility set just above, the same rule
        // updateEmptyView applies.
        if (emptyView.getVisibility() == View.VISIBLE) {
            editorButton.setVisibility(View.GONE);
            addMediaButton.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        } else {
            editorButton.setVisibility(View.VISIBLE);
        }
        imageAdapter.notifyDataSetChanged();
        // For example, with 3 items the title becomes the image label followed by "(3)"; with none
        // it is the bare label.
        if(imageAdapter.getItems().size() != 0) {
            titleView.setText(getString(R.string.pri_image) + "("
                    + imageAdapter.getItems().size() + ")");
        } else {
            titleView.setText(getString(R.string.pri_image));
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode with items, back leaves edit mode and restores the normal buttons. If the
        // grid is empty, or edit mode is off, the activity closes as usual.
        if (imageAdapter.isEditMode() && imageAdapter.getCount() > 0) {
            secondLayout.setVisibility(View.GONE);
            addMediaButton.setVisibility(View.VISIBLE);
            editorButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            imageAdapter.setEditMode(false);
            refreshView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 根据空列表提示的显示状态更新按钮
     */
    private void updateEmptyView() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            editorButton.setVisibility(View.GONE);
            addMediaButton.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        } else {
            editorButton.setVisibility(View.VISIBLE);
        }
     }

    /**
     * 通过Main查看图片
     * @param paths 图片路径列表
     * @param p 选择的位置
     */
    public final void openViewer(ArrayList paths, int p) {
        Intent intent = new Intent(this.getApplicationContext(), Main.class);
        // The viewer receives the whole path list under "pathes" and the start position under
        // "index".
        intent.putStringArrayListExtra("pathes", paths);
        intent.putExtra("index", p);
        this.startActivity(intent);
    }

    /**
     * 检查SD卡状态
     * @return 是否已插入SD卡
     */
    boolean checkInited() {
        String sdState = Environment.getExternalStorageState();
        // Only the mounted state passes; anything else shows a toast and returns false.
        if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
            Toast.makeText(this.getApplicationContext(), "请确定是否已插入SD卡？",
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 确认删除选中的图片
     */
    public final void confirmDelete() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("警告");
        dialog.setMessage("删除后将无法恢复，确认删除已选文件吗？");
        // Deletion runs only from ImageDeleteConfirmListener; cancel goes to
        // ImageDeleteCancelListener.
        dialog.setPositiveButton("确认", new ImageDeleteConfirmListener(this));
        dialog.setNegativeButton("取消", new ImageDeleteCancelListener(this));
        dialog.show();
    }

}
