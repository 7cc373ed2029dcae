/*
 * Handles the two buttons of the pattern password screen. Retry clears the drawn pattern and
 * restores the prompt label. Sure advances setup when tag_set is 1 and otherwise calls
 * saveDummyPattern. Any other id does nothing.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

import com.drarivik.mPrivacy.R;

public final class PasswordButtonListener implements View.OnClickListener {
    final SetPasswordActivity activity;

    public PasswordButtonListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.retry:
                this.activity.mNinePointLineView.reset();
                this.activity.label.setText("请设置您的图案密码");
                break;
            case R.id.sure:
                if (this.activity.tag_set == 1) {
                    this.activity.handleSetupStep();
                } else {
                    this.activity.saveDummyPattern();
                }
                break;
        }
    }
}
