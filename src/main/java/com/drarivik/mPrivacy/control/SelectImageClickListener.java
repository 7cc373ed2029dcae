/*
 * Click handler shared by the image picker's select-all and import buttons; it dispatches on the
 * view id and ignores any other id.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;

public final class SelectImageClickListener implements View.OnClickListener
{

    final SelectImageActivity activity; 
    public SelectImageClickListener( final SelectImageActivity activity_ ){
        activity = activity_;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_selectAll:
                    // The button's current text holds the toggle state. When it reads selectAll,
                    // every position is checked; otherwise all are unchecked and the bottom bar is
                    // hidden. Either way the grid is refreshed so the boxes redraw.
                    if (activity.selectAllButton.getText().toString().equals(
                                activity.getApplicationContext().getString(R.string.selectAll))) {
                        activity.imageAdapter.setAllChecked(true);
                        activity.selectAllButton.setText(R.string.cancleSelectAll);
                    } else {
                        activity.imageAdapter.setAllChecked(false);
                        activity.selectAllButton.setText(R.string.selectAll);
                        activity.bottomBar.setVisibility(View.GONE);
                    }
                    activity.refreshGrid();
                break;
            case R.id.btn_import:
                // Import needs at least one checked position; with none, a toast asks for a choice
                // and startEncryption is not called.
                if (activity.imageAdapter.checkedItems.size() == 0) {
                    Toast.makeText(activity.getApplicationContext(), "您还未选择图片", 2000).show();
                } else {
                    activity.startEncryption();
                }
                break;
            default:
                break;
        }
    }
}
