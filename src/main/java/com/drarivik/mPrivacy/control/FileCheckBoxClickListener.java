/*
 * Toggles one row's selection when its checkbox is clicked and keeps two marks in step. One is the
 * adapter's selectedItems array. The other is the entry's setSystemApp flag, which hasSelection
 * reads. The select-all label is refreshed afterwards.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

import com.drarivik.mPrivacy.appinfo.AppEntry;

final class FileCheckBoxClickListener implements View.OnClickListener {
    final NormalFileAdapter adapter;

    FileCheckBoxClickListener(NormalFileAdapter normalFileAdapter) {
        this.adapter = normalFileAdapter;
    }

    public final void onClick(View view) {
        boolean z;
        // getView stores the row's holder as the checkbox tag, and the holder carries the row
        // position.
        NormalFileViewHolder fileViewHolder = (NormalFileViewHolder) view.getTag();
        if (!this.adapter.selectedItems.get(fileViewHolder.position)) {
            z = true;
        } else {
            z = false;
        }
        ((AppEntry) this.adapter.items.get(fileViewHolder.position)).setSystemApp(z);
        if (z) {
            this.adapter.selectedItems.append(fileViewHolder.position, true);
        } else {
            // Deleting instead of storing false keeps selectedItems holding only selected
            // positions, so its size is exactly the number of rows FileSizeTask walks.
            this.adapter.selectedItems.delete(fileViewHolder.position);
        }
        this.adapter.activity.refreshSelectAllLabel();
    }
}
