/*
 * A long press empties inputBuffer and clears the password field together. Returning false leaves
 * the long-press event unconsumed.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

final class KeypadLongClickListener implements View.OnLongClickListener {
    final NumPasswordActivity activity;

    KeypadLongClickListener(NumPasswordActivity activity) {
        this.activity = activity;
    }

    public final boolean onLongClick(View view) {
        this.activity.inputBuffer.delete(0, this.activity.inputBuffer.length());
        this.activity.passwordInput.setText("");
        return false;
    }
}
