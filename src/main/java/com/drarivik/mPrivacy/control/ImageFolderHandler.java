/*
 * Reacts to image scan messages: what == 1 follows each added folder and refreshes title and grid,
 * and what == 2 ends the scan by hiding the progress bar.
 */
package com.drarivik.mPrivacy.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;

final class ImageFolderHandler extends Handler {
	final ImageFoldersActivity activity;

	ImageFolderHandler(ImageFoldersActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			if (activity.gridView.getAdapter().getCount() == 0) {
				activity.titleText.setText(R.string.imagefolder_addimagenull);
			} else {
				activity.titleText.setText(R.string.imagefolder_addimage);
			}
			((BaseAdapter) activity.gridView.getAdapter()).notifyDataSetChanged();
		} else if (msg.what == 2) {
			activity.progressBar.setVisibility(View.GONE);
			// An empty result sets the empty title and shows a not-found toast; otherwise one more
			// refresh is done.
			if (activity.gridView.getAdapter().getCount() == 0) {
				activity.titleText.setText(R.string.imagefolder_addimagenull);
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.imagefolder_nofoundimage),
						2000).show();
			} else {
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
