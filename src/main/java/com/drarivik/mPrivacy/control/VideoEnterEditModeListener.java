/*
 * Puts the video screen into edit mode, showing the second layout and back button and hiding the
 * add and image editor buttons. updateView runs on every click, even when edit mode was already
 * on.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

final class VideoEnterEditModeListener implements View.OnClickListener {

    final PrivateVideoActivity videoActivity;
    
    VideoEnterEditModeListener(PrivateVideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    public final void onClick(View v) {
        if (!videoActivity.mediaAdapter.isEditMode()) {
            videoActivity.mediaAdapter.setEditMode(true);
            videoActivity.secondLayout.setVisibility(View.VISIBLE);
            videoActivity.addMediaButton.setVisibility(View.GONE);
            videoActivity.imageEditorButton.setVisibility(View.GONE);
            videoActivity.backButton.setVisibility(View.VISIBLE);
        }
        videoActivity.updateView();
    }
    
}
