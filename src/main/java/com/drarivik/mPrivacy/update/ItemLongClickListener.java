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
            Message message = Message.obtain();
            message.what = 5;
            Bundle bundle = message.getData();
            bundle.putString("destpath", ((MediaItem)adapter.items.get(position)).getEncryptedPath());
            bundle.putString("sourpath", ((MediaItem)adapter.items.get(position)).getPath());
            bundle.putLong("size", ((MediaItem)adapter.items.get(position)).getSize());
            bundle.putInt("index", position);
            Log.i("other", ((MediaItem)adapter.items.get(position)).getPath());
            adapter.handler.sendMessage(message);
            return true;
        }
        return false;
    }
}
