/*
 * Menu of five ways to add private content: images, videos, files, apps and account passwords.
 * Every click first requires mounted external storage; images and videos open source-choice
 * dialogs that are built once and reused, files and apps start their pickers, and the account row
 * either shows an introduction on first entry or hands off to the password-box prompt. First entry
 * is tracked by a shared-preferences flag that is cleared for good once AccountStore holds a
 * verify token.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.database.AccountStore;
import com.drarivik.mPrivacy.stat.StatsReporter;

/*
 * 添加隐私Activity
 */
public class ChoicePriActivity extends Activity implements View.OnClickListener
{
    // 添加密码按钮
    private LinearLayout addAccountLayout;
    
    // 添加文件按钮
    private LinearLayout addFilesLayout;
    
    // 添加图片按钮
    private LinearLayout addImageLayout;
    
    // 添加视频按钮
    private LinearLayout addVideoLayout;
    
    //添加应用程序按钮
    private LinearLayout addAppLayout;
    
    // 图片导入源对话框
    private AlertDialog imageDialog;
    
    // 视频导入源对话框
    private AlertDialog videoDialog;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	//添加隐私主页面统计
    	StatsReporter.report(getApplicationContext(), "mp_addnew");
    	
        
        // The statistics event is sent before the superclass onCreate runs.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choicepri_activity);
        addImageLayout = (LinearLayout)findViewById(R.id.add_image);
        addVideoLayout = (LinearLayout)findViewById(R.id.add_video);
        addFilesLayout = (LinearLayout)findViewById(R.id.add_files);
        addAccountLayout = (LinearLayout)findViewById(R.id.add_acount);
        addAppLayout = (LinearLayout)findViewById(R.id.add_app);
        
        // This activity is the single click handler for all five rows, dispatching on view id.
        addImageLayout.setOnClickListener(this);
        addVideoLayout.setOnClickListener(this);
        addFilesLayout.setOnClickListener(this);
        addAccountLayout.setOnClickListener(this);
        addAppLayout.setOnClickListener(this);
    }
    
    /**
     * 绑定几个添加隐私的按钮
     */
    private void bindViews()
    {
        // Same lookups and bindings as onCreate; calling it again replaces the fields and
        // listeners with identical ones.
        addImageLayout = (LinearLayout)findViewById(R.id.add_image);
        addVideoLayout = (LinearLayout)findViewById(R.id.add_video);
        addFilesLayout = (LinearLayout)findViewById(R.id.add_files);
        addAccountLayout = (LinearLayout)findViewById(R.id.add_acount);
        addAppLayout = (LinearLayout)findViewById(R.id.add_app);
        addImageLayout.setOnClickListener(this);
        addVideoLayout.setOnClickListener(this);
        addFilesLayout.setOnClickListener(this);
        addAccountLayout.setOnClickListener(this);
        addAppLayout.setOnClickListener(this);
    }
    
    /**
     * 添加隐私的点击事件
     */
    public void onClick(final View v)
    {
        // With no mounted storage the click does nothing beyond the toast shown by
        // isSdcardMounted.
        if (!isSdcardMounted())
        {
            return;
        }
        else
        {
            // One intent is shared by the branches that start an activity; each sets its own
            // target class.
            Intent intent = new Intent();
            switch (v.getId())
            {
                // 添加图片
                case R.id.add_image:
                    // Built on the first image click and kept, so later clicks reuse the same
                    // dialog; isShowing stops a second show while it is open.
                    if (null == imageDialog)
                    {
                        imageDialog = StorageUtils.createImageSourceDialog(ChoicePriActivity.this);
                    }
                    if (!imageDialog.isShowing())
                    {
                        imageDialog.show();
                    }
                    break;
                
                // 添加视频
                case R.id.add_video:
                {
                    // Same lazy build-and-reuse pattern as the image dialog.
                    if (null == videoDialog)
                    {
                        videoDialog = StorageUtils.createVideoSourceDialog(ChoicePriActivity.this);
                    }
                    if (!videoDialog.isShowing())
                    {
                        videoDialog.show();
                    }
                }
                    break;
                
                // 添加文件
                case R.id.add_files:
                    // choicetag 1 is the only extra passed to the file picker.
                    intent.putExtra("choicetag", 1);
                    intent.setClass(ChoicePriActivity.this, NormalFileActivity.class);
                    startActivity(intent);
                    break;
                
                //添加应用程序
                case R.id.add_app:
                    intent.setClass(ChoicePriActivity.this, SelectAppActivity.class);
                    startActivity(intent);
                    
                    break;
                
                // 添加账号即密码
                case R.id.add_acount:
                    // On first entry the intro activity starts and this one finishes, so back does
                    // not return to the menu; otherwise the password-box prompt is shown from this
                    // activity.
                    if (isPwdAccountFirstEntered())
                    { // 如果加密密码为空则说明是第一次进入
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ChoicePriActivity.this);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        // Writing true keeps the flag set, so the intro shows on every visit until
                        // a verify token is stored.
                        prefsEditor.putBoolean(getString(R.string.pwd_account_first_entered_key), true);
                        prefsEditor.commit();
                        Intent firstIntent = new Intent(ChoicePriActivity.this, IntroducePwdActivity.class);
                        startActivity(firstIntent);
                        finish();
                        break;
                    }
                    else
                    {
                        // 进入加密密码页面
                    	Set2PwdAccountActivity.showPrivateBoxPrompt(ChoicePriActivity.this);
                    }
                    break;
                default:
                    break;
            }
            
        }
    }
    
    /**
     * 检测是否有SDCARD
     */
    private boolean isSdcardMounted()
    {
        // Only the fully mounted state passes; read-only, removed or shared storage all fail with
        // a long toast.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            Toast.makeText(getApplicationContext(), R.string.sure_sdcard_exsist, Toast.LENGTH_LONG).show();
            return false;
        }
        else
        {
            return true;
        }
    }
    
    
    /**
     * 检测是否是第一次进入加密密码界面
     * 
     * @return true:第一次
     */
    private boolean isPwdAccountFirstEntered()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as true, so a fresh install counts as a first entry.
        boolean firstEntered = prefs.getBoolean(getString(R.string.pwd_account_first_entered_key), true);
        // The store is checked only while the flag is true: flag true and no token returns true;
        // flag true with a token writes false and returns false, after which later calls skip the
        // store.
        if (true == firstEntered)
        { // 如果加密密码为空则说明是第一次进入
            AccountStore store = new AccountStore();
            if (null == store.getVerifyToken())
            {
                firstEntered = true;
            }
            else
            {
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putBoolean(getString(R.string.pwd_account_first_entered_key), false);
                prefsEditor.commit();
                firstEntered = false;
            }
            store.close();
        }
        return firstEntered;
    }
    
    
}
