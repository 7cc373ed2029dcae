/*
 * Keeps the cursor of the activity's password field at the end of its text by moving the selection
 * there both before and after every change.
 */
package com.drarivik.mPrivacy.control;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

public final class CursorTextWatcher implements TextWatcher {
    final SetNumPasswordActivity activity;

    public CursorTextWatcher(SetNumPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The field's own text is read rather than s, so the caret goes to the field's current
        // end; with empty text the selection lands at 0.
        Editable text = this.activity.passwordShow.getText();
        Selection.setSelection(text, text.length());
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable text = this.activity.passwordShow.getText();
        Selection.setSelection(text, text.length());
    }
}
