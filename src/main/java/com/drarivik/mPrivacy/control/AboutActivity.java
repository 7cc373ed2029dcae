/*
 * Shows one of two screens chosen by an intent extra: the about screen, which reads the installed
 * package's version name, prints it after a label and wires a check-for-update button, or the
 * backup settings layout. The private helpers repeat the same layout and binding steps that
 * onCreate performs inline.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drarivik.mPrivacy.R;

/**
 * 关于Activity
 */
public class AboutActivity extends Activity
{
    /**
     * Starts empty, so if the package lookup fails the label is shown with nothing after it.
     */
    private String versionName = "";
    private TextView versionInfoView; // 版本名称
    private Button checkUpdateButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        // A missing extra defaults to 1, so a plain launch opens the about screen; any other
        // value, such as 0, opens the backup layout.
        int tag = intent.getIntExtra("AboutOrBackupViewTag", 1); // 1代表关于，否则为备份
        if (1 == tag)
        {
            setContentView(R.layout.about_activity);
            PackageManager manager = getApplicationContext().getPackageManager();
            try
            {
                // Flags 0 asks only for the basic package info, which is enough to read
                // versionName.
                PackageInfo info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
                    versionName = info.versionName.trim(); // 版本名称去掉前后空格
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            versionInfoView = (TextView)findViewById(R.id.versioninfo);
            // Example: a label L and a version name of " 2.1 " show L followed by "2.1", because
            // the name was trimmed above.
            versionInfoView.setText(getString(R.string.version_info) + versionName);
            checkUpdateButton = (Button)findViewById(R.id.btn_check_for_new_version);
            checkUpdateButton.setOnClickListener(new CheckUpdateClickListener(this));
        }
        else
        {
            setContentView(R.layout.setting_back_up);
        }
       
    }
    
    /**
     * 跳转到关于界面
     */
    private void showAboutView()
    {
        // Same steps as the about branch of onCreate; findViewById must run after setContentView
        // or the views are not found.
        setContentView(R.layout.about_activity);
        PackageManager manager = getApplicationContext().getPackageManager();
        try
        {
            PackageInfo info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionName = info.versionName.trim(); // 版本名称去掉前后空格
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    
        versionInfoView = (TextView)findViewById(R.id.versioninfo);
        versionInfoView.setText(getString(R.string.version_info) + versionName);
        checkUpdateButton = (Button)findViewById(R.id.btn_check_for_new_version);
        checkUpdateButton.setOnClickListener(new CheckUpdateClickListener(this));
    }
    
    /**
     * 转换到备份界面
     */
    private void showBackUpView()
    {
        setContentView(R.layout.setting_back_up);
    }
    
   

	/**
     * 绑定 版本相关的视图
     */
    private void bindVersionViews()
    {
        // Assumes the about layout is current: in the backup layout these ids are absent and
        // findViewById returns null.
        versionInfoView = (TextView)findViewById(R.id.versioninfo);
        versionInfoView.setText(getString(R.string.version_info) + versionName);
        checkUpdateButton = (Button)findViewById(R.id.btn_check_for_new_version);
        checkUpdateButton.setOnClickListener(new CheckUpdateClickListener(this));
    }
    
    
}
