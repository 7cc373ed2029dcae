/*
 * Dialog button that dismisses the dialog, opens PrivateVideoActivity and finishes the video
 * picker. CLEAR_TOP alone, under standard launch mode, finishes and recreates an instance already
 * in the task.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenPrivateVideoListener implements DialogInterface.OnClickListener
{
    final SelectVideoActivity activity;

    OpenPrivateVideoListener (final SelectVideoActivity activity_)
    {
        activity = activity_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
        Intent intent = new Intent(activity.getApplicationContext(), PrivateVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

}
