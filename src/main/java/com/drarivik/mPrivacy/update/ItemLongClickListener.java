package com.drarivik.mPrivacy.update;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    final ImageGridAdapter adapter;
    final CheckableItemHolder holder;
    final int position;
    ItemLongClickListener(ImageGridAdapter adapter, CheckableItemHolder holder, int position) {
        this.adapter= adapter;
        this.holder=holder;
        this.position=position;
    }

    /**
     * Acts only outside edit mode, when the checkbox is hidden. Sends message 5 with encrypted
     * path, plain path, size and index, and then returns true, so the long press is consumed and
     * no click follows on release. In edit mode it returns false.
     */
    public final boolean onLongClick(View view) {
        if(holder.checkBox.getVisibility() == View.GONE) {
            Message localMessage=Message.obtain();
            localMessage.what = 5;
            Bundle localBundle=localMessage.getData();
            localBundle.putString("destpath", ((MediaItem)adapter.items.get(position)).getEncryptedPath());
            localBundle.putString("sourpath", ((MediaItem)adapter.items.get(position)).getPath());
            localBundle.putLong("size", ((MediaItem)adapter.items.get(position)).getSize());
            localBundle.putInt("index", position);
            Log.i("other", ((MediaItem)adapter.items.get(position)).getPath());
            (adapter.handler).sendMessage(localMessage);
            return true;
        }
        return false;
    }
}
