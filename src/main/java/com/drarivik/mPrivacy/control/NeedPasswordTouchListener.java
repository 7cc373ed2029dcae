/*
 * Touch handler for the NeedPassword screen: it opens the password-setup screen that matches the
 * stored pwdstyle preference, then finishes the current screen.
 */
package com.drarivik.mPrivacy.control;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * NeedPassword界面的点击处理
 */
final class NeedPasswordTouchListener implements View.OnTouchListener {
    final NeedPasswordActivity needPasswordActivity;

    NeedPasswordTouchListener(final NeedPasswordActivity needPasswordActivity) {
        this.needPasswordActivity = needPasswordActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // A pwdstyle of 1, which is also the value used when it is unset, leads to numeric setup
        // and 2 leads to SetPasswordActivity. Any other value leaves the screen as it is.
        if (needPasswordActivity.preferences.getInt("pwdstyle", 1) == 1) {
            Intent intent = new Intent(needPasswordActivity.getApplicationContext(), SetNumPasswordActivity.class);                            
            needPasswordActivity.startActivity(intent);
            needPasswordActivity.finish();
        } else if (needPasswordActivity.preferences.getInt("pwdstyle", 1) == 2) {
            Intent intent = new Intent(needPasswordActivity.getApplicationContext(), SetPasswordActivity.class);
            needPasswordActivity.startActivity(intent);
            needPasswordActivity.finish();
        }
        // Returning false leaves the touch unconsumed, so other handling of the event still runs.
        return false;
    }

}
