/*
 * Caches one grid cell's title and icon views so PrivateAppAdapter can rebind a recycled cell
 * without looking them up again.
 */
package com.drarivik.mPrivacy.control;

import android.widget.ImageView;
import android.widget.TextView;

final class PrivateAppViewHolder {
    TextView titleView;
    ImageView iconView;
    final PrivateAppActivity activity;

    PrivateAppViewHolder(PrivateAppActivity privateAppActivity) {
        this.activity = privateAppActivity;
    }
}
