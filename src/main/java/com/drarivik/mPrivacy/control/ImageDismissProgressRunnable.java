/*
 * Closes the activity's popup window if one is open and clears the field, so a second run does
 * nothing.
 */
package com.drarivik.mPrivacy.control;

final class ImageDismissProgressRunnable implements Runnable {

    private final PrivateImageActivity imageActivity;
    
    ImageDismissProgressRunnable(PrivateImageActivity imageActivity) {
        this.imageActivity = imageActivity;
    }

    public final void run() {
        if (null != imageActivity.popupWindow) {
            imageActivity.popupWindow.dismiss();
            imageActivity.popupWindow = null;
        }
    }
    
}
