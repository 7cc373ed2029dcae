/*
 * Leaves edit mode on the video screen, restoring the add and image editor buttons and hiding the
 * second layout and back button. When edit mode is already off, the click does nothing, not even
 * updateView.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

final class VideoExitEditModeListener implements View.OnClickListener {

    final PrivateVideoActivity videoActivity;
    
    VideoExitEditModeListener(PrivateVideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    public final void onClick(View v) {
        if (videoActivity.mediaAdapter.isEditMode()) {
            videoActivity.mediaAdapter.setEditMode(false);
            videoActivity.secondLayout.setVisibility(View.GONE);
            videoActivity.addMediaButton.setVisibility(View.VISIBLE);
            videoActivity.backButton.setVisibility(View.GONE);
            videoActivity.imageEditorButton.setVisibility(View.VISIBLE);
            videoActivity.updateView();
        }
    }
    
}
