/*
 * Dialog button handler that closes the dialog and opens the private list matching the activity's
 * choiceTag: 1 files, 2 images, 3 videos. It then finishes the file browser.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.content.Intent;

final class NormalFileOpenPrivateListener implements DialogInterface.OnClickListener {
    final NormalFileActivity activity;

    NormalFileOpenPrivateListener(NormalFileActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent();
        switch (activity.choiceTag) {
            case 1:
                intent.setClass(activity, PrivateFileActivity.class);
                break;
            case 2:
                intent.setClass(activity, PrivateImageActivity.class);
                break;
            case 3:
                intent.setClass(activity, PrivateVideoActivity.class);
                break;
        }
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the front and
        // clears the activities above it in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
