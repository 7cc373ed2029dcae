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

    /**
     * With the checkbox hidden, sends message 2 with the long-press keys plus "imagepath", the
     * adapter's paths list. Otherwise it toggles the checkbox and copies the new state to
     * checkedPositions and the item.
     */
    public final void onClick(View view) {
        if(holder.checkBox.getVisibility() == View.GONE) {
            Message localMessage=Message.obtain();
            localMessage.what = 2;
            Bundle localBundle=localMessage.getData();
            localBundle.putString("destpath", ((MediaItem)adapter.items.get(position)).getEncryptedPath());
            localBundle.putString("sourpath", ((MediaItem)adapter.items.get(position)).getPath());
            localBundle.putLong("size", ((MediaItem)adapter.items.get(position)).getSize());
            localBundle.putInt("index", position);
            localBundle.putStringArrayList("imagepath",adapter.paths);
            (adapter.handler).sendMessage(localMessage);
            return;
        }
        (holder.checkBox).setChecked(!(holder.checkBox).isChecked());
        if((holder.checkBox).isChecked()){
        	adapter.checkedPositions.append(position, true);
        }else{
        	adapter.checkedPositions.delete(position);
        }
        
        ((MediaItem)adapter.items.get(position)).setSelected((holder.checkBox).isChecked());
    }
}
