package com.drarivik.mPrivacy.control;

import android.view.MotionEvent;
import android.view.View;

final class SetNumPasswordTouchListener implements View.OnTouchListener {
    final SetNumPasswordActivity activity;

    SetNumPasswordTouchListener(SetNumPasswordActivity paramSetNumPasswordActivity) {
        this.activity = paramSetNumPasswordActivity;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        // 0 is ACTION_DOWN, so the keyboard hides once per touch.
        if (paramMotionEvent.getAction() == 0)
            this.activity.hideKeyboard(paramView);
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
