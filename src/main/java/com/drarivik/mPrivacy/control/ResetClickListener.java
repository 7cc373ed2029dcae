package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.os.RemoteException;

final class ResetClickListener implements DialogInterface.OnClickListener {
	final PrivateVideoActivity activity;

	ResetClickListener(PrivateVideoActivity paramPrivateVideoActivity) {
		this.activity = paramPrivateVideoActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface,int paramInt) {
		try {
			this.activity.remoteController.isBusy();

			// Setting decrypted equal to total makes the progress thread's loop exit.
			this.activity.decryptedSize = this.activity.totalDecryptSize;

			this.activity.progressDialog.hide();
			this.activity.mediaAdapter.checkedItems.clear();
			this.activity.updateView();

		} catch (RemoteException localRemoteException) {
		}

		// Also reached when cancel throws; the throw skips the resets above.
		paramDialogInterface.dismiss();
	}
}
