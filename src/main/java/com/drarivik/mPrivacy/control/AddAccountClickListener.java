package com.drarivik.mPrivacy.control;

import android.view.View;

final class AddAccountClickListener implements View.OnClickListener {

    private final AddAccountActivity addAccountActivity;
    
    AddAccountClickListener(AddAccountActivity addAccountActivity) {
        this.addAccountActivity = addAccountActivity;
    }

    /**
     * Every click opens the account type dialog.
     */
    public final void onClick(View v) {
        addAccountActivity.showAccountTypeDialog();        
    }

}
