/*
 * Dialog button that only dismisses the dialog, so the image encryption run and its shared
 * counters carry on untouched.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class ContinueImageEncryptListener implements DialogInterface.OnClickListener
{
    final SelectImageActivity activity;

    ContinueImageEncryptListener(final SelectImageActivity activity_) 
    {
        activity = activity_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }

}
