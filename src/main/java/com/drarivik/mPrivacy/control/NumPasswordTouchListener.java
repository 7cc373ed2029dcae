/*
 * On a touch-down, clears the touched password field's hint and asks the activity to hide the soft
 * keyboard.
 */
package com.drarivik.mPrivacy.control;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class NumPasswordTouchListener implements View.OnTouchListener {
    final NumPasswordActivity activity;

    NumPasswordTouchListener(NumPasswordActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN acts, so each gesture triggers this once rather than on every move or
        // release.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ((EditText) view).setHint("");
            NumPasswordActivity.hideKeyboard(this.activity, view);
        }
        // Returning false leaves the event unconsumed, so the field's own touch handling still
        // runs.
        return false;
    }
}
