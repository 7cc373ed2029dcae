/*
 * Caches one file row's views. FileListAdapter.getView rewrites position on each reuse so checkbox
 * changes reach the right entry.
 */
package com.drarivik.mPrivacy.control;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class PrivateFileViewHolder {
    TextView nameView;
    TextView sizeView;
    CheckBox checkBox;
    ImageView iconView;
    int position;
    
    final PrivateFileActivity activity;
    
    PrivateFileViewHolder(PrivateFileActivity activity) {
        this.activity = activity;
    }
}
