/*
 * Handles a double tap on the gallery by toggling the selected image between two zoom levels. If
 * the image is zoomed past its fit-to-screen scale, it animates back to that scale; otherwise it
 * animates to scale 1. The toggle works only when the gallery's current item is a ZoomImageView.
 */
package com.drarivik.mPrivacy.myView;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The Class GalleryGestureListener.
 */
final class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
    
    /** The parent gallery view. */
    final MyGallery gallery;
    
    /**
	 * Instantiates a new gallery gesture listener.
	 *
	 * @param gallery the gallery
	 */
    GalleryGestureListener(MyGallery gallery) {
		this.gallery = gallery;
	}
    
    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onDoubleTap(android.view.MotionEvent)
     */
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        // Any current item that is not a ZoomImageView is left alone.
        View v = gallery.getSelectedView();
        if (v instanceof ZoomImageView) {
            // The zoomable view is stored in the gallery's selectedImage field before it is used.
            gallery.selectedImage = (ZoomImageView) v;
            
            // Both branches pivot on the screen center taken from Main and run for 200 ms.
            if (gallery.selectedImage.getScale() > gallery.selectedImage.getBaseScale()) {
                Log.i("other", "0===" + gallery.selectedImage.getBaseScale());
                gallery.selectedImage.zoomToAnimated(gallery.selectedImage.getBaseScale(), Main.screenWidth / 2, Main.screenHeight / 2, 200);
            }
            else {
                Log.i("other", "1");
                gallery.selectedImage.zoomToAnimated(1, Main.screenWidth / 2, Main.screenHeight / 2, 200);
            }
        }
        // The double tap is reported as handled in every case, including when no zoomable view is
        // selected.
        return true;
    }
}
