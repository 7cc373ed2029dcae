package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.os.RemoteException;

final class ResetClickListener implements DialogInterface.OnClickListener {
	final PrivateVideoActivity activity;

	ResetClickListener(PrivateVideoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,int which) {
		try {
			this.activity.remoteController.isBusy();
		} catch (RemoteException e) {
		}

		// Setting decrypted equal to total makes the progress thread's loop exit. The resets run
		// also when cancel throws.
		this.activity.decryptedSize = this.activity.totalDecryptSize;

		this.activity.progressDialog.hide();
		this.activity.mediaAdapter.checkedItems.clear();
		this.activity.updateView();

		dialog.dismiss();
	}
}
