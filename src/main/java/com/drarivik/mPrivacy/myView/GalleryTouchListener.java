/*
 * Rescales the gallery's selected ZoomImageView in proportion to how far two fingers have spread
 * since the gesture began. ACTION_DOWN records the image's scale and clears the start distance,
 * the first two-pointer move records the finger distance, and each later move zooms to startScale
 * times the distance ratio. It always returns false so the gallery still gets the event.
 */
package com.drarivik.mPrivacy.myView;

import android.view.MotionEvent;
import android.view.View;

final class GalleryTouchListener implements View.OnTouchListener {
	final MyGallery gallery;
	float startDistance;
	float startScale;

	GalleryTouchListener(MyGallery gallery) { 
		super();
		this.gallery = gallery;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		View selected = gallery.getSelectedView();
		if (selected instanceof ZoomImageView) {
			gallery.selectedImage = (ZoomImageView) selected;
			//按下时记录初始缩放比例
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				startDistance = 0.0F;
				startScale = gallery.selectedImage.getScale();
			}
			//对于缩放事件
			if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && motionEvent.getPointerCount() == 2) {
				float dx = motionEvent.getX(0) - motionEvent.getX(1);
				float dy = motionEvent.getY(0) - motionEvent.getY(1);
				float distance = (float) Math.sqrt(dx * dx + dy * dy);
				if (startDistance == 0.0F) {
					startDistance = distance;
				} else {
					// Example: fingers that start 200 px apart and are now 300 apart, with
					// startScale 1.5, zoom the image to 1.5 × 1.5 = 2.25.
					float ratio = distance / startDistance;
					// getX(1) + dx equals getX(0), so the zoom centres on the first finger.
					gallery.selectedImage.zoomTo(ratio * startScale,
							motionEvent.getX(1) + dx, motionEvent.getY(1) + dy);
				}
			}
		}
		return false;
	}
}
