/*
 * Opens the video picker for the tapped folder, passing its path and file list, then finishes the
 * grid screen so back does not return to it.
 */
package com.drarivik.mPrivacy.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class VideoFolderItemClickListener implements AdapterView.OnItemClickListener {
	final GridVideoActivity activity;
	VideoFolderItemClickListener(GridVideoActivity activity) {
		this.activity = activity;
	}
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//传递
        String path = ((VideoFolderAdapter)parent.getAdapter()).getFolderPath(position);
        // The list holds full paths of that folder's own videos, not those of its subfolders.
        ArrayList files = ((VideoFolderAdapter)parent.getAdapter()).getFolderFiles(position);
        Intent i = new Intent(activity.getApplicationContext(),
        		SelectVideoActivity.class);
        i.putExtra("path", path);
        i.putStringArrayListExtra("data", files);
        activity.startActivity(i);
        
	    //关闭掉grid视频界面
        activity.finish();
	}

}
