/*
 * Updates the video folder screen as scan messages arrive: what == 1 follows each added folder and
 * refreshes title and grid, and what == 2 marks the end of the scan.
 */
package com.drarivik.mPrivacy.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;

final class GridVideoHandler extends Handler {
	final GridVideoActivity activity;

	GridVideoHandler(GridVideoActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			if (activity.gridView.getAdapter().getCount() == 0) {
				activity.titleText.setText(R.string.gridvideo_addvideonull);
			} else {
				activity.titleText.setText(R.string.addPrivateVideo);
			}

			((BaseAdapter) activity.gridView.getAdapter())
					.notifyDataSetChanged();
		} else if (msg.what == 2) {
			activity.progressBar.setVisibility(View.GONE);
			int count = activity.gridView.getAdapter().getCount();
			// With no folders found, the grid is replaced by the empty layout and a toast repeats
			// the not-found text; with results nothing more is done, as each what == 1 already
			// refreshed the grid.
			if (count == 0) {
				activity.titleText.setText(R.string.gridvideo_addvideonull);
				activity.gridView.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
				activity.emptyImage.setImageResource(R.drawable.gridvideo_null);
				activity.emptyText.setText(R.string.gridvideo_nofoundvideo);
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.gridvideo_nofoundvideo),
						2000).show();
			}
		}
	}
}
