/*
 * Feedback form with a content box and a contact field that is not validated. Send checks for a
 * mobile or Wi-Fi connection, then accepts only content whose trimmed length is 1 to 150
 * characters, hands both texts to FeedbackReporter, clears the form and finishes; Back returns as
 * the back key would.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.stat.FeedbackReporter;

/**
 * 意见反馈Activity
 */
public class FeedbackActivity extends Activity implements View.OnClickListener
{
    // 反馈内容
    private EditText contentEdit;
    
    // 手机号
    private EditText contactEdit;
    
    // 反馈按钮
    private Button sendButton;
    
    // 返回
    private Button backButton;
    
    @Override 
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback_activity);
        contentEdit = (EditText)findViewById(R.id.feedback_content);
        contactEdit = (EditText)findViewById(R.id.feedback_num);
        
        // 注册点击事件
        findViewById(R.id.btn_Send).setOnClickListener(this);
        // Both buttons route to onClick, which tells them apart by view id.
        findViewById(R.id.btn_Back).setOnClickListener(this);
        // 在点击EditText的时候软键盘不显示
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    
    /**
     * Repeats the view lookups and click bindings done in onCreate.
     */
    private void bindViews()
    {
        contentEdit = (EditText)findViewById(R.id.feedback_content);
        contactEdit = (EditText)findViewById(R.id.feedback_num);
        
        findViewById(R.id.btn_Send).setOnClickListener(this);
        findViewById(R.id.btn_Back).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.btn_Send) // 反馈
        {
            // The network check comes first, so an offline send is refused whatever the content.
            boolean isNetWork = isNetworkAvailable(getApplicationContext());
            // 如果网络不可用
            if (!isNetWork)
            {
                Toast.makeText(getApplicationContext(), getString(R.string.feedback_forget_internet),
                        3000).show();
            }
            else
            {
                // Length is measured after trimming: e.g. 151 characters are rejected, 150 are
                // sent, and only spaces count as 0 and give the no-content toast.
                final int inputLength = contentEdit.getText().toString().trim().length();
                if (inputLength > 150)
                {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.feedback_advice_maxlength), 3000).show();
                }
                else if (inputLength > 0 && inputLength <= 150)
                {
                	// The untrimmed texts are sent, so surrounding spaces reach the reporter even
                	// though they were not counted.
                	FeedbackReporter.sendFeedback(this, contactEdit.getText().toString(), contentEdit.getText().toString());
                	
                    Toast.makeText(getApplicationContext(), getString(R.string.feedback_send_success),2000)
                            .show();
                	//重新置空对应的反馈内容和联系方式
                    contentEdit.setText("");
                    contactEdit.setText("");
                    // Only a successful send closes the screen; every failed check keeps the
                    // activity and its input.
                    finish();
                }
                else 
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.feedback_no_context),
                            3000).show();
                  
                }
              
            }
        }
        else if (view.getId() == R.id.btn_Back)
        {
            // 返回主设置页面
            super.onBackPressed();
        }
    }
    
    /**
     * 检测网络是否可用
     * 
     * @param ctx 上下文
     * @return true: 可用
     */
    private static boolean isNetworkAvailable(Context ctx)
    {
        // With no connectivity service the device is treated as offline.
        ConnectivityManager conMgr = (ConnectivityManager)ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr == null)
            return false;
        
        // 设备可能没有移动网络或WIFI，此时对应的NetworkInfo为null
        NetworkInfo gprsInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A null state matches neither CONNECTED nor CONNECTING, so a missing radio simply counts
        // as not connected.
        NetworkInfo.State gprs = gprsInfo == null ? null : gprsInfo.getState();
        
        NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
        
        // 获取手机的联网状态
        if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING)
        {
            // CONNECTING counts as available, so a send can start while the link is still coming
            // up.
            return true;
        }
        else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
        {
            return true;
        }
        else
        {
            // Any other state on both, such as DISCONNECTED or SUSPENDED, means unavailable.
            return false;
        }
    }
    
    
}
