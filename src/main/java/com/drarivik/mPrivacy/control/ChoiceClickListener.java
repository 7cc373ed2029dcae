package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.widget.Toast;

final class ChoiceClickListener implements DialogInterface.OnClickListener {
	final PrivateVideoActivity activity;
	final int index;
	final String message;

	ChoiceClickListener(PrivateVideoActivity paramPrivateVideoActivity,
			int paramInt, String paramString) {
		this.activity = paramPrivateVideoActivity;
		this.index = paramInt;
		this.message = paramString;
	}

	/**
	 * Item 0 decrypts and item 1 deletes, each after marking this row as checked. Item 2 only
	 * shows the stored message. The dialog closes in every case.
	 */
	public final void onClick(DialogInterface paramDialogInterface,int paramInt1) {
		
			switch (paramInt1) {
			case 0:
				this.activity.mediaAdapter.checkedItems.append(this.index, true);
				this.activity.decryptSelectedVideos();
				break;
			case 1:
				this.activity.mediaAdapter.checkedItems.append(this.index, true);
				this.activity.showDeleteConfirm();
				break;
			case 2:
				Toast localToast = Toast.makeText(activity.getApplicationContext(), this.message, 2000);
				localToast.show();

				break;
			}
		
		
		paramDialogInterface.dismiss();
	}
}
