/*
 * Routes the private video screen's four buttons to the activity: select all toggles every item's
 * check, add opens the video source dialog while the SD card is mounted, and delete or restore act
 * on the checked items or toast that none are chosen. Any other view id is ignored.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.R;

public final class PrivateVideoClickListener implements View.OnClickListener {
	final PrivateVideoActivity activity;

	public PrivateVideoClickListener(PrivateVideoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		default:
		return;
		case R.id.btn_selectAll:
				// The toggle direction is read from the button's own text, so the label must match
				// R.string.selectAll for a select-all to happen.
				if (activity.selectAllButton.getText().equals(
						activity.getApplicationContext().getString(
								R.string.selectAll))) {
					activity.mediaAdapter.setAllChecked(true);
					activity.selectAllButton.setText(R.string.cancel);
				} else {
					activity.mediaAdapter.setAllChecked(false);
					activity.selectAllButton.setText(R.string.selectAll);
				}

				activity.updateView();
				break;
			case R.id.btn_AddMedia:
			if(activity.isSdCardMounted()){
				// The source dialog is built once and reused on later taps.
				if (activity.confirmDialog == null)
					activity.confirmDialog = StorageUtils.createVideoSourceDialog(activity);
				
				// A dialog already showing is left alone.
				if (!activity.confirmDialog
						.isShowing()) {
						activity.confirmDialog.show();
						return;
				}
			}				
			break;
			case R.id.btn_delete:
			if (activity.mediaAdapter.hasChecked())
					activity.showDeleteConfirm();
			else{
					Toast.makeText(this.activity.getApplicationContext(), "您还未选择视频", 2000).show();
			}

			// The view refreshes after delete whether or not anything was checked.
			activity.updateView();
		
			break;
			case R.id.btn_restore:
			if (activity.mediaAdapter.hasChecked())
					activity.decryptSelectedVideos();
			else{
					Toast.makeText(this.activity.getApplicationContext(), "您还未选择视频", 2000).show();
			}
		}
	}
}
