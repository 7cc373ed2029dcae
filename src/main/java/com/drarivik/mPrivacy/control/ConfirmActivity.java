/*
 * Confirmation screen that cannot be left with the back key, which goes to the home screen
 * instead. The confirm flow sets the lock-file storage root, then asks for the password either
 * through an implicit action or NumPasswordActivity, and onActivityResult starts the treat action
 * on success or goes home otherwise.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.PrivacyManager;
import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.R;

/**
 * 设置Lock文件确认Activity
 */
public class ConfirmActivity extends Activity
{
    
    /**
     * Ties startConfirmFlow's request to its result in onActivityResult.
     */
    static int REQUEST_CODE = 3;
    
    Button okButton;
    
    private Button cancelButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unedconfirm_activity);
        bindViews();
        // 绑定监听事件
        setListeners();
    }
    
    /**
     * 绑定视图
     */
    private void bindViews()
    {
        okButton = (Button)findViewById(R.id.btn_OK);
        cancelButton = (Button)findViewById(R.id.btn_Cancel);
    }
    
    // 按钮点击事件
    private View.OnClickListener clickListener = new ConfirmClickListener(this);
    
    /**
     * 绑定监听事件
     */
    private void setListeners()
    {
        // Both buttons share one listener object, created with this activity when the instance is
        // constructed.
        okButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Returning true consumes the back key so the default finish-and-return does not also
            // run.
            case KeyEvent.KEYCODE_BACK: // 屏蔽返回键
                goHome();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent)
    {
        if (REQUEST_CODE == requestCode)
        {
            boolean ok = false;
            // A null result intent or a missing rst extra counts as failure and goes home.
            if (returnIntent != null)
                ok = returnIntent.getBooleanExtra("rst", false);
            
            if (ok)
            {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.MPRIVACY_TREAT");
                startActivity(intent);
                finish();
            }
            else
            {
                goHome();
            }
        }
    }
    
    /**
     * 启动Confirm流程
     */
    void startConfirmFlow()
    {
        Intent intent = new Intent();
        // 标识启动方为MPrivacy
        intent.putExtra("isapplock", true);
        // The root falls back to the default code when the IMEI is null or empty, and is set
        // before the password screen starts.
        String lockfileroot = StorageUtils.getImei(this);
        if (lockfileroot == null || lockfileroot.equals(""))
            lockfileroot = StorageUtils.getDefaultCode();
        StorageUtils.setStorageRoot(lockfileroot);
        // password type 2 说明是图形，否则为数字
        if (PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE) == 2)
        {
            // Password type 2 is handled through an implicit action; any other type uses the
            // numeric password screen.
            intent.setAction("android.intent.action.MPRIVACY_SECRET");
        }
        else
        {
            intent.setClass(getApplicationContext(), NumPasswordActivity.class);
        }
        startActivityForResult(intent, REQUEST_CODE);
    }
    
    
    /**
     * 返回到系统主界面
     */
    final void goHome()
    {
        // Launches the home screen and finishes, so this confirmation is not left behind.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        finish();
    }
    
    // 设置加密锁文件的根目录
    private void refreshLockFile()
    {
        // Same root derivation as startConfirmFlow, without starting a password check.
        String lockfileroot = StorageUtils.getImei(this);
        if (lockfileroot == null || lockfileroot.equals(""))
            lockfileroot = StorageUtils.getDefaultCode();
        StorageUtils.setStorageRoot(lockfileroot);
    }
    
}
