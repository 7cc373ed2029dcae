package com.drarivik.mPrivacy.control;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * Keeps the cursor of passwordShow at the end of its text.
 */
public final class CursorTextWatcher implements TextWatcher {
    final SetNumPasswordActivity activity;

    public CursorTextWatcher(SetNumPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        // This runs both before and after each change, so the caret sits at the end after every
        // edit.
        Editable text = this.activity.passwordShow.getText();
        Selection.setSelection(text, text.length());
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        Editable text = this.activity.passwordShow.getText();
        Selection.setSelection(text, text.length());
    }
}
