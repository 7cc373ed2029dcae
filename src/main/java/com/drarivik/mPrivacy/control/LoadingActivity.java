/*
 * Acts as the launch screen and decides where the app goes next. onCreate records a launch stat,
 * then either shows an exit-only dialog when external storage is not mounted or starts
 * LoadingDelayThread with this activity. routeAfterLaunch sets the storage root, then checks the
 * saved password, the needpwd flag, the vault file, the database and the cache file. From these it
 * opens MainActivity or NeedPasswordActivity and finishes itself, or posts a handler message. The
 * preferences field is assigned in onCreate, so routeAfterLaunch can only run after onCreate.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Window;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.stat.StatsReporter;
import com.drarivik.mPrivacy.storage.StorageFileUtils;
import com.drarivik.mPrivacy.util.PrivacyManager;
import com.drarivik.mPrivacy.util.StoragePaths;
import com.drarivik.mPrivacy.util.StorageUtils;

public class LoadingActivity extends Activity {
    /**
     * Assigned in onCreate; routeAfterLaunch reads password and needpwd from it, so it is null
     * until onCreate has run.
     */
    SharedPreferences preferences;
    /**
     * Receives message 1 from routeAfterLaunch in the case where there is no vault file but both
     * the database and a cache file exist; that path neither starts an activity nor finishes this
     * one.
     */
    Handler handler = new LoadingHandler(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The launch stat is sent before super.onCreate, so it is recorded even when the storage
        // dialog below ends the session.
        StatsReporter.report(getApplicationContext(), "mp_launch");

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls stay in this
        // order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_activity);        

        preferences = PreferenceManager.getDefaultSharedPreferences(LoadingActivity.this);        
        // Without mounted external storage the loading thread never starts; both the button and
        // the key listener lead out, so no route is taken.
        if (!StoragePaths.isExternalStorageMounted()) {
            AlertDialog.Builder ad = new AlertDialog.Builder(LoadingActivity.this);
            ad.setTitle(R.string.loading_alert);            
            ad.setMessage(R.string.loading_context);
            ad.setNegativeButton(R.string.loading_iknow, new ExitOnClickListener(LoadingActivity.this));
            ad.setOnKeyListener(new ExitOnKeyListener(LoadingActivity.this));
            ad.show();
        } else {
            // 启动加载线程
            new LoadingDelayThread(LoadingActivity.this).start();
        }

    }

    /** 展现提示对话框 */
    private void showWarningDialog() {
        // Builds the same exit-only storage dialog as onCreate; keep the two in step.
        AlertDialog.Builder ad = new AlertDialog.Builder(LoadingActivity.this);
        ad.setTitle(R.string.loading_alert);
        ad.setMessage(R.string.loading_context);
        ad.setNegativeButton(R.string.loading_iknow, new ExitOnClickListener(LoadingActivity.this));
        ad.setOnKeyListener(new ExitOnKeyListener(LoadingActivity.this));
        ad.show();
    }

    /**
     * 根据密码设置和存储状态，选择启动后的下一个界面
     */
    public final void routeAfterLaunch() {
        // The root is set first, so every vault, database and cache check below runs against the
        // root chosen for this device.
        initStoragePath();
        SharedPreferences.Editor editor = preferences.edit();
        // A stored password other than the default marker "&&" takes priority over every file
        // check; with needpwd true it sends key 3, so MainActivity verifies by the pwdstyle
        // preference.
        if (!preferences.getString("password", "&&").equals("&&")) {
            // Activity为主页面
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // 不需要密码时直接进入主页面
            if (!preferences.getBoolean("needpwd", true)) {
                // Key 1 asks MainActivity to skip verification, but MainActivity turns it back
                // into 0 unless needpwd is stored as false.
                intent.putExtra("key", 1);
            } else {
                // 需要先验证密码
                intent.putExtra("key", 3);
                StatsReporter.report(getApplicationContext(), "mp_verify");
            }
            startActivity(intent);
            finish();
        } else if (PrivacyManager.hasVaultFile() && StorageUtils.databaseExists()) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // 不需要密码时直接进入主页面
            if (!preferences.getBoolean("needpwd", true)) {
                intent.putExtra("key", 1);
            } else {
                StatsReporter.report(getApplicationContext(), "mp_verify");
            }
            startActivity(intent);
            finish();
        } else if (!PrivacyManager.hasVaultFile() && StorageUtils.databaseExists()) {
            // No vault file but a database exists: a cache file hands off to the handler;
            // otherwise the user is sent to NeedPasswordActivity.
            if (StorageFileUtils.hasCacheFile()) {
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            } else {
                Intent intent = new Intent(getApplicationContext(), NeedPasswordActivity.class);
                StatsReporter.report(getApplicationContext(), "mp_verify");
                startActivity(intent);
                finish();
            }
        } else if (PrivacyManager.hasVaultFile() && !StorageUtils.databaseExists()) {
            // Activity为主页面
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // 不需要密码时直接进入主页面
            if (!preferences.getBoolean("needpwd", true)) {
                intent.putExtra("key", 1);
            } else {
                StatsReporter.report(getApplicationContext(), "mp_verify");
            }
            startActivity(intent);
            finish();                
        } else {
            // Neither vault file nor database: always leads to NeedPasswordActivity.
            Intent intent = new Intent(getApplicationContext(), NeedPasswordActivity.class);
            StatsReporter.report(getApplicationContext(), "mp_verify");
            startActivity(intent);
            finish();
        }
        editor.commit();
    }

    /**
     * 初始化存储文件夹，优先使用imei代码
     */
    private void initStoragePath() {
                               
        // A null or empty device id falls back to StorageUtils.getDefaultCode for the root.
        String imei = StorageUtils.getImei(LoadingActivity.this);
        if ((null != imei) && !imei.equals("")) {
            StorageUtils.setStorageRoot(imei);
        } else {
            StorageUtils.setStorageRoot(StorageUtils.getDefaultCode());
        }
        
    }

    /**
     * 展示认证文件被破坏的提示窗口
     */
    public final void showTamperedDialog() {
        // The positive button opens the forum and the negative one finishes and exits, so this
        // dialog offers no way into the vault.
        AlertDialog.Builder ad = new AlertDialog.Builder(LoadingActivity.this);
        ad.setTitle("提示");
        ad.setMessage("您的保险箱认证文件被恶意破坏，不能正常进入保险箱。" + "您可以访问示例论坛进入示例隐私保险箱板块，进行详细反馈。");
        ad.setPositiveButton("进入论坛",
                new OpenForumClickListener(this));
        ad.setNegativeButton("关闭", new FinishAndExitListener(this));
        ad.show();
    }
}
