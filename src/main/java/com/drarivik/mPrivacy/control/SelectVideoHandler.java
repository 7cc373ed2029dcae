/*
 * UI-thread handler for the video picker that acts on message codes. Codes 0 and 1 refresh the
 * list, and 2 hides the progress dialog and clears encrypting. Code 3 refreshes and shows a
 * success dialog with the "result" string. Codes 4 to 6 toast about a duplicate name in the vault,
 * an empty file or too little space. Other codes are ignored.
 */
package com.drarivik.mPrivacy.control;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SelectVideoHandler extends Handler{
    final SelectVideoActivity activity;
    SelectVideoHandler(final SelectVideoActivity activity_)
    {
        activity = activity_;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == 1)
        {
            activity.refreshList();
        }
        else if (msg.what == 0)
        {
            activity.refreshList();
        }
        else if (msg.what == 2)
        {
            activity.progressDialog.hide();
            activity.encrypting = false;
        } 
        else if (msg.what == 3)
        {
            activity.refreshList();
            String result = msg.getData().getString("result");
            activity.showSuccessDialog(result);
            return;
        } 
        else if (msg.what == 4)
        {
            Toast.makeText(activity, "保险箱中已存在同名文件。", Toast.LENGTH_LONG).show();
        } 
        else if (msg.what == 5)
        {
            Toast.makeText(activity, "空文件“" + msg.getData().getString("path") + "”不能加密！", Toast.LENGTH_SHORT).show();
        }
        else if (msg.what == 6)
        {
            Toast.makeText(activity, "剩余空间不足，无法加密“" + msg.getData().getString("path") + "”", Toast.LENGTH_SHORT).show();
        }
        return;
    }

}
