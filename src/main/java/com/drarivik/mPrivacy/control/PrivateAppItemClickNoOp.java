/*
 * Item click listener that ignores every click; setting it on the grid makes taps do nothing.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;
import android.widget.AdapterView;

final class PrivateAppItemClickNoOp implements AdapterView.OnItemClickListener {
    private final PrivateAppActivity activity;

    PrivateAppItemClickNoOp(PrivateAppActivity privateAppActivity) {
        this.activity = privateAppActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
