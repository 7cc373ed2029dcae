/*
 * Reverses edit mode for the image screen, showing the add and editor buttons again and hiding the
 * second layout and back button. If edit mode is already off, nothing happens, not even a refresh.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

final class ImageExitEditModeListener implements View.OnClickListener {

    final PrivateImageActivity imageActivity;

    ImageExitEditModeListener(PrivateImageActivity imageActivity) {
        this.imageActivity = imageActivity;
    }

    public final void onClick(View view) {
        if (imageActivity.imageAdapter.isEditMode()) {
            imageActivity.imageAdapter.setEditMode(false);
            imageActivity.secondLayout.setVisibility(View.GONE);
            imageActivity.addMediaButton.setVisibility(View.VISIBLE);
            imageActivity.backButton.setVisibility(View.GONE);
            imageActivity.editorButton.setVisibility(View.VISIBLE);
            imageActivity.refreshView();
        }
    }

}
