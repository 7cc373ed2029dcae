/*
 * Hides the soft keyboard whenever a view on the numeric password screen gains focus, so digits
 * come from the on-screen keypad. Losing focus does nothing.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

final class SetNumPasswordFocusListener implements View.OnFocusChangeListener {
    final SetNumPasswordActivity activity;

    SetNumPasswordFocusListener(SetNumPasswordActivity setNumPasswordActivity) {
        this.activity = setNumPasswordActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus)
            this.activity.hideKeyboard(view);
    }
}
