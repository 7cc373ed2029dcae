/*
 * Keeps the password field's caret after its last character. Before and after every change the
 * selection is moved to the text length, so the text written from inputBuffer always ends at the
 * cursor. afterTextChanged does nothing.
 */
package com.drarivik.mPrivacy.control;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

public final class PasswordTextWatcher implements TextWatcher {
    final NumPasswordActivity activity;

    public PasswordTextWatcher(NumPasswordActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Editable text = this.activity.passwordInput.getText();
        Selection.setSelection(text, text.length());
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable text = this.activity.passwordInput.getText();
        Selection.setSelection(text, text.length());
    }
}
