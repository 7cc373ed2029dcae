/*
 * Turns messages from image encryption work into updates of the image picker: refreshing the grid,
 * ending encryption, showing results, or toasting why a file was skipped.
 */
package com.drarivik.mPrivacy.control;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.FileScanner;

final class SelectImageHandler extends Handler {
	final SelectImageActivity activity;

	SelectImageHandler(SelectImageActivity selectImageActivity) {
		this.activity = selectImageActivity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1)
			activity.refreshGrid();
		else if (msg.what == 0)
			activity.refreshGrid();
		else if (msg.what == 2){
			// Ending encryption hides the dialog and clears the flag but leaves the grid as it is.
			activity.progressDialog.hide();

			activity.isEncrypting = false;
		} else if (msg.what == 3) {
			// The folder is scanned again first so encrypted files no longer show in the grid.
			activity.imagePaths = FileScanner.listImageFiles(this.activity.folderPath);

			activity.refreshGrid();
			activity.showResultDialog(msg.getData().getString("result"));
			
			}else if(msg.what == 4){
				Toast.makeText(this.activity, "保险箱中已存在同名文件。", Toast.LENGTH_LONG).show();
		
			} else if(msg.what == 5){
				String path = msg.getData().getString("path");
				Toast.makeText(this.activity,"空文件"+"“"+path+"”"+"不能加密！", Toast.LENGTH_SHORT).show();
			}else if(msg.what == 6){
				String path = msg.getData().getString("path");
				Toast.makeText(this.activity, "剩余空间不足，无法加密"+"“"+path+"”", Toast.LENGTH_SHORT).show();
			}	

	}
}
