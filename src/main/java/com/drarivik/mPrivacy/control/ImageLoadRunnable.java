package com.drarivik.mPrivacy.control;

final class ImageLoadRunnable implements Runnable {

    private final PrivateImageActivity imageActivity;
    
    ImageLoadRunnable(PrivateImageActivity imageActivity) {
        super();
        this.imageActivity = imageActivity;
    }

    /**
     * Only shows the editor tip.
     */
    public final void run() {
        imageActivity.showEditorTip();
    }
    
}
