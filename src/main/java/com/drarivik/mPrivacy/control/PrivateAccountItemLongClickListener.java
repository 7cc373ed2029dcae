package com.drarivik.mPrivacy.control;

import android.view.View;
import android.widget.AdapterView;

import com.drarivik.mPrivacy.database.AccountRecord;

/**
 * Opens the options dialog for the long-pressed account record.
 */
final class PrivateAccountItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final PrivateAccountActivity activity;

    PrivateAccountItemLongClickListener(PrivateAccountActivity privateAccountActivity) {
        this.activity = privateAccountActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        this.activity.showAccountOptions((AccountRecord) parent.getAdapter().getItem(position));
        // Consumed, so the tap that ends the long press does not also open the editor.
        return true;
    }
}
