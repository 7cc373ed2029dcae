/*
 * Handles the select-all and import buttons of the video picker. Select-all compares the button's
 * current label with the selectAll string to decide which way to go, so the label itself holds the
 * toggle state.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;

public final class SelectVideoClickListener implements View.OnClickListener {
    final SelectVideoActivity activity;

    public SelectVideoClickListener(SelectVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_selectAll:
                // If the label reads selectAll, every item is checked and the label flips.
                // Otherwise every item is unchecked, the label flips back and the insert bar is
                // hidden. refreshList redraws either way.
                if (activity.selectAllButton.getText().toString().equals(activity.getApplicationContext().getString(R.string.selectAll))) {
                    this.activity.videoAdapter.setAllChecked(true);
                    activity.selectAllButton.setText(R.string.cancleSelectAll);
                } else {
                    activity.videoAdapter.setAllChecked(false);
                    activity.selectAllButton.setText(R.string.selectAll);
                    activity.insertButtonLayout.setVisibility(View.GONE);
                }
                activity.refreshList();
                break;
            case R.id.btn_import:
                // Import with no checked items only shows a toast; with any checked item,
                // encryption starts.
                if (activity.videoAdapter.checkedItems.size() == 0) {
                    Toast.makeText(activity.getApplicationContext(), "您还未选择视频", 2000).show();
                } else
                    activity.startEncryption();
                break;
            default:
                break;
        }

    }
}
