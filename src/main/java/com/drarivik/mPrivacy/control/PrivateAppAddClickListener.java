/*
 * Click handler for the add button: it opens SelectAppActivity for a result with request code 1,
 * delivered back to the activity's result callback, and clicks on any other view do nothing.
 */
package com.drarivik.mPrivacy.control;

import android.content.Intent;
import android.view.View;

import com.drarivik.mPrivacy.R;

final class PrivateAppAddClickListener implements View.OnClickListener {
    private final PrivateAppActivity activity;

    PrivateAppAddClickListener(PrivateAppActivity privateAppActivity) {
        this.activity = privateAppActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_AddNewapp:
                Intent addAppIntent = new Intent();
                addAppIntent.setClass(this.activity, SelectAppActivity.class);
                this.activity.startActivityForResult(addAppIntent, 1);
                return;
            default:
                return;
        }
    }
}
