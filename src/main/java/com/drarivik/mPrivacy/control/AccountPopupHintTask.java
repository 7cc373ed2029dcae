package com.drarivik.mPrivacy.control;

/**
 * Lets showPopupHint run wherever a Runnable is accepted.
 */
final class AccountPopupHintTask implements Runnable {
    final PrivateAccountActivity activity;

    AccountPopupHintTask(PrivateAccountActivity privateAccountActivity) {
        this.activity = privateAccountActivity;
    }

    @Override
    public final void run() {
        this.activity.showPopupHint();
    }
}
