package com.drarivik.mPrivacy.control;

/**
 * Lets refreshAccounts run wherever a Runnable is accepted.
 */
final class AccountRefreshTask implements Runnable {
    final PrivateAccountActivity activity;

    AccountRefreshTask(PrivateAccountActivity privateAccountActivity) {
        this(privateAccountActivity, (byte) 0);
    }

    /**
     * The byte argument has no effect.
     */
    private AccountRefreshTask(PrivateAccountActivity privateAccountActivity, byte b) {
        this.activity = privateAccountActivity;
    }

    @Override
    public final void run() {
        this.activity.showPopupHint();
    }
}
