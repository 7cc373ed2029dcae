/*
 * Keeps a row's checkbox, its entry and the adapter's selection in step, then lets the activity
 * refresh its select-all text.
 */
package com.drarivik.mPrivacy.control;

import android.widget.CompoundButton;

import com.drarivik.mPrivacy.appinfo.AppEntry;

final class FileCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    
    final FileListAdapter adapter;
    
    FileCheckChangeListener(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The holder in the checkbox tag gives the row position, and the entry's systemApp flag is
        // the field that holds the checked state.
        PrivateFileViewHolder holder = (PrivateFileViewHolder) buttonView.getTag();
        ((AppEntry)adapter.items.get(holder.position)).setSystemApp(isChecked);
        if (isChecked) {
            adapter.selection.append(holder.position, isChecked);
        } else {
            adapter.selection.delete(holder.position);
        }
        adapter.activity.updateSelectAllText();
    }
}
