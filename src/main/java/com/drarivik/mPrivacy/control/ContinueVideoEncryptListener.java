/*
 * Dialog button that only dismisses the dialog, so the video encryption run and its shared
 * counters carry on untouched.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class ContinueVideoEncryptListener implements DialogInterface.OnClickListener
{
    final SelectVideoActivity activity;

    ContinueVideoEncryptListener (final SelectVideoActivity activity_) 
    {
        activity = activity_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }

}
