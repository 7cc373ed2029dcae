/*
 * Holds the check box, icon, name and size views plus the list position for one row of a file list
 * in the activity.
 */
package com.drarivik.mPrivacy.control;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class NormalFileViewHolder {
    final NormalFileActivity activity;
    CheckBox checkBox;
    ImageView iconView;
    TextView nameView;
    int position;
    TextView sizeView;

    NormalFileViewHolder(NormalFileActivity activity) {
        this.activity = activity;
    }
}
