package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.os.RemoteException;

final class ImageServiceStopListener implements DialogInterface.OnClickListener {
    private final PrivateImageActivity imageActivity;
    ImageServiceStopListener(PrivateImageActivity imageActivity) {
        this.imageActivity = imageActivity;
    }

    /**
     * If a RemoteException is thrown, the state is left as it is and only the dialog closes.
     * Otherwise, raising bytesDone to pendingBytes ends ImageDecryptProgressThread.
     */
    public final void onClick(DialogInterface dialog, int which) {
        try {
            imageActivity.cryptService.isBusy();
            imageActivity.bytesDone = imageActivity.pendingBytes;
            imageActivity.progressDialog.hide();
            imageActivity.imageAdapter.selectedItems.clear();
            imageActivity.onDecryptCancelled();

        } catch (RemoteException e) {
        }
        dialog.dismiss();
    }
}
