/*
 * Hosts the vault home screen and keeps it behind password verification. onCreate attaches its own
 * MainActivityClickListener to each home view, then reads the launch key. Key 1 opens the home
 * directly only when needpwd is false. Key 0 verifies using the password type in the config file,
 * and key 3 verifies using the pwdstyle preference. Verification runs as a request-code-1
 * activity, whose result either keeps this screen, optionally showing the security notice, or
 * finishes it. The monitor service starts on every create, and the Flurry session opened in
 * onCreate is closed in onDestroy.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.database.AccountStore;
import com.drarivik.mPrivacy.stat.StatsReporter;
import com.drarivik.mPrivacy.update.UpdateManager;
import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.Logger;
import com.drarivik.mPrivacy.util.PrivacyManager;

import java.io.File;

/** 程序主页 */
public class MainActivity extends Activity {
    private ImageButton guideImageButton;
    private ImageButton guideVideoButton;
    private ImageButton guideFileButton;
    private ImageButton guideAccountButton;
    private ImageButton guideAppLockButton;

    private RelativeLayout settingLayout;

    private Button settingButton;
    private Button addPrivacyButton;
    boolean ready = false;
    /** 默认为0标识不打开对话框，1表示打开 */
    int openDialogFlag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 开始Flurry统计会话
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        // Must come before setContentView, so the title bar is removed before the layout is
        // inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_activity);

        guideImageButton = (ImageButton) findViewById(R.id.guide_image);
        // Each view gets a new listener instance that holds this activity; which action runs for
        // which view is decided inside that listener.
        guideImageButton.setOnClickListener(new MainActivityClickListener(this));

        guideVideoButton = (ImageButton) findViewById(R.id.guide_video);
        guideVideoButton.setOnClickListener(new MainActivityClickListener(this));

        guideFileButton = (ImageButton) findViewById(R.id.guide_file);
        guideFileButton.setOnClickListener(new MainActivityClickListener(this));

        guideAccountButton = (ImageButton) findViewById(R.id.guide_account);
        guideAccountButton.setOnClickListener(new MainActivityClickListener(this));
        
        guideAppLockButton = (ImageButton) findViewById(R.id.guide_applock);
        guideAppLockButton.setOnClickListener(new MainActivityClickListener(this));

        settingLayout = (RelativeLayout) findViewById(R.id.setting_RelativeLayout);
        settingLayout.setOnClickListener(new MainActivityClickListener(this));

        settingButton = (Button) findViewById(R.id.setting);
        settingButton.setOnClickListener(new MainActivityClickListener(this));

        addPrivacyButton = (Button) findViewById(R.id.bt_addPri);
        addPrivacyButton.setOnClickListener(new MainActivityClickListener(this));
        
        // 根据key决定是否先进行密码验证
        Intent it = this.getIntent();
        // A missing key reads as 0, which means verify first.
        int flag = it.getIntExtra("key", 0);
        // 仅当设置为无需密码时才直接进入主页面
        if (1 == flag && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("needpwd", true)) {
            flag = 0;
        }
        if (1 == flag) {
            StatsReporter.report(getApplicationContext(), "mp_main");
            // These are the same two calls that a successful verification makes in
            // onActivityResult, so entry without a password behaves like a verified one.
            UpdateManager.create(this).checkUpdateSilently();

        }
        else if (0 == flag) {
            Intent itt = new Intent();
            // 双因素版本
            if (PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE) == 2) {
                itt.setAction("android.intent.action.MPRIVACY_SECRET");
            } // 单因素
            else {
                itt.setClass(getApplicationContext(), NumPasswordActivity.class);
                Logger.log("@");
            }
            startActivityForResult(itt, 1);
            // Build.VERSION.SDK is a string and is parsed here; the slide transition is applied
            // only when it is 8 or above.
            if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        }else if(3 == flag){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            Intent itt = new Intent();
            // Key 3 takes the style from preferences instead of the config file, and reads as 1
            // (single factor) when unset.
            int passStyle = preferences.getInt("pwdstyle", 1);            
            //双因素版本
            if (passStyle == 2) {
                itt.setAction("android.intent.action.MPRIVACY_SECRET");
            } // 单因素
            else {
                itt.setClass(getApplicationContext(), NumPasswordActivity.class);
            }            
            startActivityForResult(itt, 1);
            if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }            
            
        }

        // 调用Monitor服务启动
        Intent itt = new Intent();
        // Runs for every key, so the monitor service starts even while verification is still
        // pending; setPackage keeps the action resolved inside this app.
        itt.setAction("android.intent.action.MPRIVACY_MONITOR");
        itt.setPackage(getPackageName());
        this.startService(itt);

        // The extra is read under its name as spelled; a value of 1 shows the notice dialog
        // straight away.
        openDialogFlag = it.getIntExtra("opendailog", 0);
        if (openDialogFlag == 1) {
            showNoticeDialog();
        }
    }

    /**
     * 读取手机设备号
     * 
     * @param context 上下文环境
     * @return 设备号
     */
    private static String readDeviceId(Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        return imei;
    }

    @Override
    protected void onDestroy() {
        // Closes the Flurry session opened in onCreate, so the two calls pair up for each activity
        // instance.
        FlurryAgent.onEndSession(this);
        super.onDestroy();
    }

    /**
     * 绑定页面元素，初始化和设置监听事件
     */
    private void bindViews() {
        // Repeats the binding done in onCreate and needs setContentView to have run first, or
        // findViewById finds nothing.
        guideImageButton = (ImageButton) findViewById(R.id.guide_image);
        guideImageButton.setOnClickListener(new MainActivityClickListener(this));

        guideVideoButton = (ImageButton) findViewById(R.id.guide_video);
        guideVideoButton.setOnClickListener(new MainActivityClickListener(this));

        guideFileButton = (ImageButton) findViewById(R.id.guide_file);
        guideFileButton.setOnClickListener(new MainActivityClickListener(this));

        guideAccountButton = (ImageButton) findViewById(R.id.guide_account);
        guideAccountButton.setOnClickListener(new MainActivityClickListener(this));
        
        guideAppLockButton = (ImageButton) findViewById(R.id.guide_applock);
        guideAppLockButton.setOnClickListener(new MainActivityClickListener(this));

        settingLayout = (RelativeLayout) findViewById(R.id.setting_RelativeLayout);
        settingLayout.setOnClickListener(new MainActivityClickListener(this));

        settingButton = (Button) findViewById(R.id.setting);
        settingButton.setOnClickListener(new MainActivityClickListener(this));

        addPrivacyButton = (Button) findViewById(R.id.bt_addPri);
        addPrivacyButton.setOnClickListener(new MainActivityClickListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0, 1 and 2 are the values onOptionsItemSelected checks, so change both
        // together.
        menu.add(0, 0, 0, R.string.mainpage_softsetting).setIcon(R.drawable.menu_setting);
        menu.add(0, 1, 1, R.string.mainpage_feedback).setIcon(R.drawable.menu_advice);
        menu.add(0, 2, 2, R.string.mainpage_checkforupdata).setIcon(R.drawable.menu_check_updata);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The ids are distinct, so at most one branch runs, and every selection returns true as
        // handled.
        if (item.getItemId() == 0) {

            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
            startActivity(intent);
        }
        if (item.getItemId() == 1) {

            Intent intent = new Intent(getApplicationContext(), FeedbackActivity.class);
            startActivity(intent);
        }
        if (item.getItemId() == 2){
            UpdateManager.create(this).checkUpdate();
        }
        return true;
    }

    /**
     * Returns true when the .session file under .ksbox is missing. Otherwise it goes by the
     * preference flag, which defaults to true, and clears that flag for good once AccountStore
     * holds a verify token. Example: file present, flag unset, token present gives false and
     * stores false.
     */
    final boolean isFirstEntry() {
        // 第一次登陆，检测.session文件存不存在
        String session_file_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ksbox/.session";
        File f = new File(session_file_dir);
        // 不存在，必然是第一次登陆;
        if (!f.exists())
            return true;
        else {
            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            boolean isFirst = mSharedPreferences.getBoolean(this.getString(R.string.pwd_account_first_entered_key), true);
            // SharedPreferences 说是第一次登陆
            if (true == isFirst) {
                // The store is opened only when the flag says first entry, and closed before
                // returning.
                AccountStore as = new AccountStore();
                // verifytoken存在时，将首次登陆设为false
                if (as.getVerifyToken() != null) {
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putBoolean(this.getString(R.string.pwd_account_first_entered_key), false);
                    editor.commit();
                    isFirst = false;
                }
                // 关闭数据库
                as.close();
            }
            return isFirst;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits the dialog to the first press while back is held; the method
        // returns false for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            AlertDialog.Builder ad = new AlertDialog.Builder(MainActivity.this);
            ad.setTitle(R.string.exit_notice);
            ad.setMessage(R.string.sure_exit);
            ad.setPositiveButton(R.string.ok, new FinishAndExitListener(this));
            ad.setNegativeButton(R.string.cancel, new ExitCancelListener(this));
            ad.create().show();
        }
        return false;
    }

    /** 展现退出对话框 */
    private void showExitDialog() {
        // Same exit dialog as the back-key path in onKeyDown.
        AlertDialog.Builder ad = new AlertDialog.Builder(MainActivity.this);
        ad.setTitle(R.string.exit_notice);
        ad.setMessage(R.string.sure_exit);
        ad.setPositiveButton(R.string.ok, new FinishAndExitListener(MainActivity.this));
        ad.setNegativeButton(R.string.cancel, new ExitCancelListener(MainActivity.this));
        ad.create().show();
    }

    private void launchSecretVerify() {
        Intent intent = new Intent();
        // Same choice as key 0 in onCreate: the config file's password type picks the screen, with
        // request code 1.
        if (PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE) == 2) {
            intent.setAction("android.intent.action.MPRIVACY_SECRET");
        } else {
            intent.setClass(getApplicationContext(), NumPasswordActivity.class);
            Logger.log("@");
        }
        startActivityForResult(intent, 1);
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
    }

    /** 启动密码验证，根据用户选择： 单因素密码或者双因素密码 */
    private void launchPasswordByStyle() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = new Intent();
        // 获取密码风格
        int passStyle = preferences.getInt("pwdstyle", 1);
        // 双因素版本
        if (passStyle == 2) {
            intent.setAction("android.intent.action.MPRIVACY_SECRET");
        } // 单因素
        else {
            intent.setClass(getApplicationContext(), NumPasswordActivity.class);
        }
        startActivityForResult(intent, 1);
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
    }
    
    /** 启动监控的服务 */
    private void startMonitorService() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MPRIVACY_MONITOR");
        // Same start as in onCreate; setPackage limits the action to this package.
        intent.setPackage(getPackageName());
        this.startService(intent);
    }

    // 处理密码验证的结果
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, the verification screen, is handled. Success requires rst to be
        // true; a null intent or rst false finishes this activity, so the home screen is never
        // left showing unverified.
        if(requestCode == 1){
            if (data != null && data.getBooleanExtra("rst", false)){
                // When isopen is true, the security notice is shown in place of the stat and
                // update check.
                if (data.getBooleanExtra("isopen", false)) {
                    showNoticeDialog();
                }else {
                    StatsReporter.report(getApplicationContext(), "mp_main");
                    UpdateManager.create(this).checkUpdateSilently();
                }
            }   else {
                finish();
            }
        }
    }

    /** 显示密保警告对话框 */
    private void showNoticeDialog() {
        AlertDialog.Builder eDialog = new AlertDialog.Builder(this);
        eDialog.setTitle("【重要】请一定要认真看完");
        eDialog.setIcon(android.R.drawable.ic_dialog_alert);
        StringBuilder sb = new StringBuilder();
        sb.append("首先感谢您使用示例隐私保险箱，请您一定要注意以下几个问题：\n");
        sb.append("A.\n保险箱涉及到您重要的私密数据，请使用过程中不要使用强制手段强行关闭保险箱，否则有损坏您数据的风险。\n");
        sb.append("B.\n请您以后在类似刷机，格式化SD卡的时候备份SD卡下.ksbox目录，防止您的数据丢失。\n");
        sb.append("C.\n请您尽量不要使用不规范的垃圾清理工具去清理保险箱，否则可能造成加密数据丢失。\n");
        sb.append("D.\n使用程序锁的过程中，请避免使用进程清理工具关闭保险箱进程，否则可能会导致程序锁短暂失效，可以考虑加入到清理白名单。\n");
        sb.append("E.\n为防止您忘记密码，请您设置安全问题及答案，以便在忘记密码时重置密码，否则您将无法进入保险箱。");
        eDialog.setMessage(sb.toString());
        // The positive button leads to security question setup and the negative one goes through
        // NoticeIgnoreListener; both listeners hold this activity.
        eDialog.setPositiveButton("设置", new OpenSecurityQuestionListener(MainActivity.this));
        eDialog.setNegativeButton("忽略", new NoticeIgnoreListener(MainActivity.this));
        eDialog.show();
    }
}
