/*
 * Handler for the account screen that adds no behaviour of its own: every message goes to the base
 * Handler's default handling.
 */
package com.drarivik.mPrivacy.control;

import android.os.Handler;
import android.os.Message;

final class PrivateAccountHandler extends Handler {
    private final PrivateAccountActivity activity;

    PrivateAccountHandler(PrivateAccountActivity privateAccountActivity) {
        this.activity = privateAccountActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
