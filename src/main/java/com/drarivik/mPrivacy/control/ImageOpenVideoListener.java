/*
 * Closes the dialog and switches from the image screen to PrivateVideoActivity, finishing the
 * image activity so it is not left on the back stack.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.content.Intent;

final class ImageOpenVideoListener implements DialogInterface.OnClickListener {
    private final PrivateImageActivity imageActivity;
    ImageOpenVideoListener(PrivateImageActivity imageActivity) {
        this.imageActivity = imageActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent2 = new Intent(imageActivity.getApplicationContext(),
                PrivateVideoActivity.class);
        imageActivity.startActivity(intent2);
        imageActivity.finish();
    }
}
