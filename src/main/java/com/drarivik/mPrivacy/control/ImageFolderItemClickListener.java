/*
 * Opens the image picker for the tapped folder, passing its file list, path and a label, then
 * finishes the folder screen so it leaves the back stack.
 */
package com.drarivik.mPrivacy.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;

final class ImageFolderItemClickListener implements AdapterView.OnItemClickListener {
	final ImageFoldersActivity activity;
	ImageFolderItemClickListener(ImageFoldersActivity activity) {
		this.activity = activity;
	}
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//传递
        String path = ((ImageFolderAdapter)parent.getAdapter()).getFolderPath(position);
        int count = ((ImageFolderAdapter)parent.getAdapter()).getFileCount(position);
        File f = new File(path);
        String folder_name = f.getName();
        ArrayList files = ((ImageFolderAdapter)parent.getAdapter()).getFolderFiles(position);
        Intent i = new Intent(activity.getApplicationContext(),
        		SelectImageActivity.class);
        i.putStringArrayListExtra("data", files);
        i.putExtra("path", path);
        // The label joins the folder's last path part with its image count: /sdcard/DCIM/Camera
        // holding 12 images gives Camera(12).
        i.putExtra("folder_name", folder_name+"("+count+")");
        activity.startActivity(i);
	    //关闭掉imageFoldersActivity
        activity.finish();
	}
	
}
