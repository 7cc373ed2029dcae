package com.drarivik.mPrivacy.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.FileScanner;

import java.util.List;

final class SelectImageHandler extends Handler {
	final SelectImageActivity activity;

	SelectImageHandler(SelectImageActivity paramSelectImageActivity) {
		this.activity = paramSelectImageActivity;
	}

	public final void handleMessage(Message paramMessage) {
		// Codes 0 and 1 refresh the grid, 2 ends encryption, and 3 rescans the folder and shows
		// the result. Codes 4 to 6 show per-file warnings.
		super.handleMessage(paramMessage);
		if (paramMessage.what == 1)
			activity.refreshGrid();
		else if (paramMessage.what == 0)
			activity.refreshGrid();
		else if (paramMessage.what == 2){
			activity.progressDialog.hide();

			activity.isEncrypting = false;
		} else if (paramMessage.what == 3) {
			// The file list is rebuilt from disk before the grid refreshes.
			List files = FileScanner.listImageFiles(this.activity.folderPath);
			activity.imagePaths = (java.util.ArrayList) files;

			activity.refreshGrid();
			Bundle localBundle = paramMessage.getData();
			String str = localBundle.getString("result");
			activity.showResultDialog(str);
			
			}else if(paramMessage.what == 4){
				Toast localToast1 = Toast.makeText(this.activity, "保险箱中已存在同名文件。", Toast.LENGTH_LONG);
				localToast1.show();
		
			} else if(paramMessage.what == 5){
				Bundle localBundle2 = paramMessage.getData();
				// Codes 5 and 6 expect the file path under "path".
				String str2 = localBundle2.getString("path");
				Toast localToast3 = Toast.makeText(this.activity,"空文件"+"“"+str2+"”"+"不能加密！", Toast.LENGTH_SHORT);
				localToast3.show();
			}else if(paramMessage.what == 6){
				Bundle localBundle2 = paramMessage.getData();
				String str2 = localBundle2.getString("path");
				Toast localToast3 = Toast.makeText(this.activity, "剩余空间不足，无法加密"+"“"+str2+"”", Toast.LENGTH_SHORT);
				localToast3.show();
			}	

	}
}
