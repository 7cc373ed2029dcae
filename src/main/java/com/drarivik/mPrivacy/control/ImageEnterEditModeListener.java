/*
 * Switches the image screen into edit mode: the second layout and back button appear while the add
 * and editor buttons hide. The view is refreshed on every click, even when edit mode was already
 * on.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

final class ImageEnterEditModeListener implements View.OnClickListener {
    
    final PrivateImageActivity imageActivity;

    ImageEnterEditModeListener(PrivateImageActivity imageActivity) {
        this.imageActivity = imageActivity;
    }

    public final void onClick(View view) {
        if (!imageActivity.imageAdapter.isEditMode()) {
            imageActivity.imageAdapter.setEditMode(true);
            imageActivity.secondLayout.setVisibility(View.VISIBLE);
            imageActivity.addMediaButton.setVisibility(View.GONE);
            imageActivity.editorButton.setVisibility(View.GONE);
            imageActivity.backButton.setVisibility(View.VISIBLE);
        }
        imageActivity.refreshView();
    }

}
