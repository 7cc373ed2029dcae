/*
 * Dialog button handler for the reset tip. It finishes the security question screen, whichever
 * button index is pressed.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class ResetTipClickListener implements DialogInterface.OnClickListener {
    final SetSecurityQuestionActivity activity;

    ResetTipClickListener(SetSecurityQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
