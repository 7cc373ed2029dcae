/*
 * Runnable wrapper whose run asks the image activity to show its editor tip; it keeps no state
 * beyond that activity.
 */
package com.drarivik.mPrivacy.control;

final class ImageEditorTipTask implements Runnable {

    private final PrivateImageActivity imageActivity;
    
    ImageEditorTipTask(PrivateImageActivity imageActivity) {
        super();
        this.imageActivity = imageActivity;
    }

    public final void run() {
        imageActivity.showEditorTip();
    }
    
}
