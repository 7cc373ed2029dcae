/*
 * When a password field gains focus, clears its hint and asks the activity to hide the soft
 * keyboard.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;
import android.widget.EditText;

final class NumPasswordFocusListener implements View.OnFocusChangeListener {
    final NumPasswordActivity activity;

    NumPasswordFocusListener(NumPasswordActivity activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            ((EditText) view).setHint("");
            NumPasswordActivity.hideKeyboard(this.activity, view);
        }
    }
}
