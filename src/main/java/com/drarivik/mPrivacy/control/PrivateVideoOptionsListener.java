/*
 * Acts on a choice from one video's options dialog, then always dismisses it.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.widget.Toast;

final class PrivateVideoOptionsListener implements DialogInterface.OnClickListener {
	final PrivateVideoActivity activity;
	final int index;
	final String message;

	PrivateVideoOptionsListener(PrivateVideoActivity privateVideoActivity,
			int index, String message) {
		this.activity = privateVideoActivity;
		this.index = index;
		this.message = message;
	}

	public final void onClick(DialogInterface dialog,int which) {
		
			// Choice 0 restores, 1 asks to delete, 2 toasts the stored message; any other index
			// only dismisses.
			switch (which) {
			case 0:
				// The item is added to the checked set so the selection-based restore and delete
				// include it; items already checked stay checked.
				this.activity.mediaAdapter.checkedItems.append(this.index, true);
				this.activity.decryptSelectedVideos();
				break;
			case 1:
				this.activity.mediaAdapter.checkedItems.append(this.index, true);
				this.activity.showDeleteConfirm();
				break;
			case 2:
				Toast.makeText(activity.getApplicationContext(), this.message, 2000).show();

				break;
			}
		
		
		dialog.dismiss();
	}
}
