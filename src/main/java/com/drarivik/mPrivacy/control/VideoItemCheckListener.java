/*
 * Click handler for one video grid cell at a fixed position. While the cell's check box is
 * visible, a click toggles the box and mirrors its state into the adapter's checkedItems map. It
 * then shows the insert bar while anything is checked and sets the select-all button label from
 * how many items are checked.
 */
package com.drarivik.mPrivacy.control;

import android.os.Message;
import android.view.View;

import com.drarivik.mPrivacy.R;

final class VideoItemCheckListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final VideoViewHolder holder;
    final int position;

    VideoItemCheckListener(VideoAdapter adapter, VideoViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // While the check box is hidden, a click only posts message 2 to the
        // adapter's handler and changes no selection.
        if (this.holder.checkBox.getVisibility() == View.GONE) {
            Message message = Message.obtain();
            // Only what is set to 2; the message carries no other fields.
            message.what = 2;
            this.adapter.handler.sendMessage(message);

        } else {
            // The box is flipped first and then read back, so checkedItems follows the new state.
            this.holder.checkBox.setChecked(!this.holder.checkBox.isChecked());
            if (this.holder.checkBox.isChecked())
                this.adapter.checkedItems.append(this.position, true);
            else
                this.adapter.checkedItems.delete(this.position);
            // The insert bar shows while at least one item is checked.
            if (this.adapter.checkedItems.size() > 0) {
                this.adapter.activity.insertButtonLayout.setVisibility(View.VISIBLE);
            } else {
                this.adapter.activity.insertButtonLayout.setVisibility(View.GONE);
            }
            // Fewer checked items than the adapter holds shows selectAll, and an equal count shows
            // cancleSelectAll. For example, 3 of 5 checked shows selectAll and 5 of 5 shows
            // cancleSelectAll.
            if (this.adapter.checkedItems.size() < this.adapter.getCount())
                this.adapter.activity.selectAllButton.setText(adapter.activity.getApplicationContext().getString(R.string.selectAll));
            else if (this.adapter.checkedItems.size() == this.adapter.getCount())
               this.adapter.activity.selectAllButton.setText(this.adapter.activity.getApplicationContext().getString(R.string.cancleSelectAll));

        }
    }
}
