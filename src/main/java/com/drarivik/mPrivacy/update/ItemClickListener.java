/*
 * Handles a tap on a grid cell. With checkboxes hidden it posts message 2 to the adapter's
 * handler, carrying the tapped item's encrypted path under destpath and its plain path under
 * sourpath, plus size, index and the adapter's whole list of encrypted paths. In edit mode it
 * toggles the checkbox and copies the new state into both checkedPositions and the item's selected
 * flag.
 */
package com.drarivik.mPrivacy.update;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final CheckableItemHolder holder;
    final int position;
    ItemClickListener(ImageGridAdapter adapter, CheckableItemHolder holder, int position) {
        this.adapter=adapter;
        this.holder=holder;
        this.position=position;
    }

    public final void onClick(View view) {
        if(holder.checkBox.getVisibility() == View.GONE) {
            Message message = Message.obtain();
            message.what = 2;
            Bundle bundle = message.getData();
            bundle.putString("destpath", ((MediaItem)adapter.items.get(position)).getEncryptedPath());
            bundle.putString("sourpath", ((MediaItem)adapter.items.get(position)).getPath());
            bundle.putLong("size", ((MediaItem)adapter.items.get(position)).getSize());
            bundle.putInt("index", position);
            bundle.putStringArrayList("imagepath",adapter.paths);
            adapter.handler.sendMessage(message);
            return;
        }
        // The checkbox is flipped first and then read back, so the checkbox, checkedPositions and
        // the item's flag all end up with the same value.
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
        if(holder.checkBox.isChecked()){
        	adapter.checkedPositions.append(position, true);
        }else{
        	adapter.checkedPositions.delete(position);
        }
        
        ((MediaItem)adapter.items.get(position)).setSelected(holder.checkBox.isChecked());
    }
}
