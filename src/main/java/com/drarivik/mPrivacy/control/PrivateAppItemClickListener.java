/*
 * Tapping a private app opens the activity's unlock dialog with that app's label, read from the
 * PackageManager at click time, together with its package name and list position.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;
import android.widget.AdapterView;

final class PrivateAppItemClickListener implements AdapterView.OnItemClickListener {
    private final PrivateAppActivity activity;

    PrivateAppItemClickListener(PrivateAppActivity privateAppActivity) {
        this.activity = privateAppActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String packageName = this.activity.apps.get(position).packageName;
        this.activity.showUnlockDialog(this.activity.apps.get(position).applicationInfo.loadLabel(this.activity.packageManager).toString(), packageName, position);
    }
}
