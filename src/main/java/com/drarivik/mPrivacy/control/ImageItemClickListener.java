/*
 * Handles a tap on one grid cell. Outside selection mode, where the box is hidden, it sends
 * message 3 with the image path to the adapter's handler. In selection mode it toggles the box and
 * mirrors it into checkedItems. It then shows the bottom bar only while something is checked and
 * relabels the select-all button.
 */
package com.drarivik.mPrivacy.control;

import android.os.Message;
import android.view.View;

import com.drarivik.mPrivacy.R;

final class ImageItemClickListener implements View.OnClickListener
{
    final int position;
    final ImageViewHolder holder;
    final ImageAdapter adapter;
    
    ImageItemClickListener(final ImageAdapter adapter_, final ImageViewHolder holder_, final int position_)
    {
        adapter = adapter_;
        holder = holder_;
        position = position_;
    }
  
    @Override
    public void onClick(View v){
        // The box's visibility reflects selection mode, because ImageAdapter.getView sets it from
        // that flag.
        if(holder.checkBox.getVisibility() == View.GONE) {
            Message msg = Message.obtain();
            msg.what = 3;
            msg.getData().putString("path", adapter.activity.imagePaths.get(position));
            adapter.handler.sendMessage(msg);
        } else {
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(true);
            }
            if (holder.checkBox.isChecked()) {
                adapter.checkedItems.append(position, true);
            } else {
                adapter.checkedItems.delete(position);
            }
            if (adapter.checkedItems.size() > 0) 
                adapter.activity.bottomBar.setVisibility(View.VISIBLE);
            else 
                adapter.activity.bottomBar.setVisibility(View.GONE);

            // With 3 of 5 checked, the label reads selectAll; with 5 of 5 it reads
            // cancleSelectAll. A count above getCount leaves the label as it was.
            if (adapter.checkedItems.size() < adapter.getCount()) 
                adapter.activity.selectAllButton.setText(adapter.activity.getApplicationContext().getString(R.string.selectAll));
            else if (adapter.checkedItems.size() == adapter.getCount()) 
                adapter.activity.selectAllButton.setText(adapter.activity.getApplicationContext().getString(R.string.cancleSelectAll));
        }
    }
}
