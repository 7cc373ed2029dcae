package com.drarivik.mPrivacy.control;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class FileViewHolder {
    final NormalFileActivity activity;
    CheckBox checkBox;
    ImageView iconView;
    TextView nameView;
    int position;
    TextView sizeView;

    FileViewHolder(NormalFileActivity activity) {
        this.activity = activity;
    }
}
