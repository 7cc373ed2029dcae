package com.drarivik.mPrivacy.control;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's title and icon views for reuse.
 */
final class AppViewHolder {
    TextView titleView;
    ImageView iconView;
    final PrivateAppActivity activity;

    AppViewHolder(PrivateAppActivity privateAppActivity) {
        this.activity = privateAppActivity;
    }
}
