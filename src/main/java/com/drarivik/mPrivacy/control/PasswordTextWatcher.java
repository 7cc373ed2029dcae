package com.drarivik.mPrivacy.control;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

public final class PasswordTextWatcher implements TextWatcher {
    final NumPasswordActivity activity;

    public PasswordTextWatcher(NumPasswordActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Editable text = this.activity.passwordInput.getText();
        Selection.setSelection(text, text.length());
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Editable text = this.activity.passwordInput.getText();
        Selection.setSelection(text, text.length());
    }
}
