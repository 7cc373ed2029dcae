/*
 * Dialog button that refreshes the video list before dismissing, so rows changed by encryption
 * show once the dialog closes.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class VideoRefreshDismissListener implements DialogInterface.OnClickListener
{
    final SelectVideoActivity activity;

    VideoRefreshDismissListener(final SelectVideoActivity activity_)
    {
        activity = activity_;
    }
  
    @Override
    public void onClick(DialogInterface dialog, int which){
        activity.refreshList();
        dialog.dismiss();
    }

}
