package com.drarivik.mPrivacy.control;

import android.view.View;

final class SetNumPasswordFocusListener implements View.OnFocusChangeListener {
    final SetNumPasswordActivity activity;

    SetNumPasswordFocusListener(SetNumPasswordActivity paramSetNumPasswordActivity) {
        this.activity = paramSetNumPasswordActivity;
    }

    @Override
    public final void onFocusChange(View paramView, boolean paramBoolean) {
        // Only gaining focus hides the keyboard. Losing focus does nothing.
        if (paramBoolean)
            this.activity.hideKeyboard(paramView);
    }
}
