/*
 * Dispatches the image screen's toolbar buttons by view id. Restore and delete need at least one
 * selected image; otherwise a toast asks for one. The add button works only once checkInited is
 * true and reuses a single image-source dialog, and the select-all button toggles based on its own
 * label.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.R;

public final class ImageToolbarClickListener implements View.OnClickListener {

    private final PrivateImageActivity imageActivity;

    public ImageToolbarClickListener(PrivateImageActivity imageActivity) {
        this.imageActivity = imageActivity;
    }

    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_restore:
            if (imageActivity.imageAdapter.hasSelection()) {
                imageActivity.decryptImages();
            } else {
                Toast.makeText(imageActivity.getApplicationContext(), "您还未选择图片",
                        2000).show();
            }
            break;
        case R.id.btn_delete:
            if (imageActivity.imageAdapter.hasSelection()) {
                imageActivity.confirmDelete();
            } else {
                Toast.makeText(imageActivity.getApplicationContext(),
                        "您还未选择图片", 2000).show();
            }
            // Delete refreshes the view whether or not anything was selected.
            imageActivity.refreshView();
            break;
        case R.id.btn_AddMedia:
            if (imageActivity.checkInited()) {
                // The dialog is created on first use and kept on the activity, then shown only if
                // it is not already showing, so repeated taps don't stack dialogs.
                if (null == imageActivity.dialog) {
                    imageActivity.dialog = StorageUtils.createImageSourceDialog(imageActivity);
                }
                if (!imageActivity.dialog.isShowing()) {
                    imageActivity.dialog.show();
                }
            }
            break;
        case R.id.btn_selectAll:
            // A label equal to the selectAll string means select everything and relabel the button
            // as cancel; any other label deselects everything and restores selectAll.
            if (imageActivity.selectAllButton.getText().toString()
                    .equals(imageActivity
                            .getApplicationContext().getString(R.string.selectAll))) {
                imageActivity.imageAdapter.setAllSelected(true);
                imageActivity.selectAllButton.setText(R.string.cancel);
            } else {
                imageActivity.imageAdapter.setAllSelected(false);
                imageActivity.selectAllButton.setText(R.string.selectAll);
            }
            imageActivity.refreshView();
            break;
        }
    }

}
