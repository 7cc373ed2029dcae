package com.drarivik.mPrivacy.myView;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger pinch zoom on the selected image. It returns false so the gallery still receives
 * every event.
 */
final class GalleryTouchListener implements View.OnTouchListener {
	final MyGallery gallery;
	float startDistance;
	float startScale;

	GalleryTouchListener(MyGallery mygallery) { 
		super();
		gallery = mygallery;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		View view1 = gallery.getSelectedView();
		if (view1 instanceof ZoomImageView) {
			gallery.selectedImage = (ZoomImageView) view1;
			//按下时记录初始缩放比例
			if (motionEvent.getAction() == 0) {
				// Reset on each down so every pinch measures from its own first two-finger move.
				startDistance = 0.0F;
				startScale = gallery.selectedImage.getScale();
			}
			//对于缩放事件
			if (motionEvent.getAction() == 2 && motionEvent.getPointerCount() == 2) {
				// The first two-finger move records the finger distance. Later moves zoom to
				// startScale times the ratio, so 200 px growing to 300 px zooms 1.5x.
				float f = motionEvent.getX(0) - motionEvent.getX(1);
				float f2 = motionEvent.getY(0) - motionEvent.getY(1);
				float f3 = (float) Math.sqrt(f * f + f2 * f2);
				if (startDistance == 0.0F) {
					startDistance = f3;
				} else {
					float f4 = f3 / startDistance;
					// getX(1) + f equals getX(0), so the zoom centres on the first finger.
					gallery.selectedImage.zoomTo(f4 * startScale,
							motionEvent.getX(1) + f, motionEvent.getY(1) + f2);
				}
			}
		}
		return false;
	}
}
