/*
 * Forwards a click on its view to the AddAccountActivity it was built with, which then opens the
 * account type dialog.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

final class ChooseAccountTypeClickListener implements View.OnClickListener {

    private final AddAccountActivity addAccountActivity;
    
    ChooseAccountTypeClickListener(AddAccountActivity addAccountActivity) {
        this.addAccountActivity = addAccountActivity;
    }

    public final void onClick(View v) {
        addAccountActivity.showAccountTypeDialog();        
    }

}
