/*
 * Hides the soft keyboard when a view on the numeric password screen is touched.
 */
package com.drarivik.mPrivacy.control;

import android.view.MotionEvent;
import android.view.View;

final class SetNumPasswordTouchListener implements View.OnTouchListener {
    final SetNumPasswordActivity activity;

    SetNumPasswordTouchListener(SetNumPasswordActivity setNumPasswordActivity) {
        this.activity = setNumPasswordActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard, so it hides once per touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            this.activity.hideKeyboard(view);
        // Returning false leaves the event unconsumed, so the view still handles the touch itself,
        // for example by taking focus.
        return false;
    }
}
