/*
 * Gallery subclass that shares horizontal drags between paging and panning a zoomed image.
 * onScroll pages when the selected ZoomImageView fits the screen or its edge on the drag side is
 * already visible, and otherwise pans the image. onTouchEvent feeds a GestureDetector, pulls a
 * tall image back after release, then passes the event on to Gallery. Only the two-argument
 * constructor, the one layout inflation uses, sets up the detector and the pinch listener.
 */
package com.drarivik.mPrivacy.myView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class MyGallery extends Gallery {

	private GestureDetector gestureDetector;
	ZoomImageView selectedImage;
	
	private MyGallery(Context context) {
		super(context);
	}
	
	public MyGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
		gestureDetector = new GestureDetector(new GalleryGestureListener(this));
		setOnTouchListener(new GalleryTouchListener(this));
	}
	
	@Override
	public boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY) {
		View v = getSelectedView();
		if (!(v instanceof ZoomImageView)) {
			super.onScroll(e1, e2, distanceX, distanceY);
			return false;
		}
		selectedImage = (ZoomImageView) v;
		float[] values = new float[9];
		selectedImage.getImageMatrix().getValues(values);
		float imageWidth = selectedImage.getScale() * selectedImage.getImageWidth();
		float imageHeight = selectedImage.getScale() * selectedImage.getImageHeight();
		if ((int) imageWidth <= Main.screenWidth && (int) imageHeight <= Main.screenHeight) {
			super.onScroll(e1, e2, distanceX, distanceY);
		} else {
			// Right side of the image in view coordinates: its x translation plus its scaled
			// width.
			float rightEdge = values[Matrix.MTRANS_X] + imageWidth;
			Rect r = new Rect();
			selectedImage.getGlobalVisibleRect(r);
			/**
			 * 处理两边边界问题
			 */
			if (distanceX > 0) {
				// 图片向左
				if (r.left > 0) {
					super.onScroll(e1, e2, distanceX, distanceY);
				} else {
					// Example: on a 1080 wide screen, a 2000 wide image translated to -1000 ends
					// at 1000, short of 1080, so the drag pages instead of panning.
					if (rightEdge < Main.screenWidth) {
						super.onScroll(e1, e2, distanceX, distanceY);
					} else {
						// The distances are negated because onScroll reports the old position
						// minus the new one, while panBy moves by the finger's travel.
						selectedImage.panBy(-distanceX, -distanceY);
					}
				}
			} else if (distanceX < 0) {
				// 图片向右
				if (r.right < Main.screenWidth) {
					super.onScroll(e1, e2, distanceX, distanceY);
				} else {
					// A positive x translation means the image's left side is already inside the
					// view, so the gallery pages.
					if (values[Matrix.MTRANS_X] > 0) {
						super.onScroll(e1, e2, distanceX, distanceY);
					} else {
						selectedImage.panBy(-distanceX, -distanceY);
					}
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		// Skips Gallery's own fling handling, so a fast swipe does not carry the gallery on by
		// itself.
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		default:
			break;
		// On release, an image larger than the screen both ways that shows
		// a gap above or below is flung back until its edge meets the screen edge.
		case MotionEvent.ACTION_UP:
			View v = getSelectedView();
			if (!(v instanceof ZoomImageView)) {
				break;
			} 
			selectedImage = (ZoomImageView) v;
			float imageWidth = selectedImage.getScale() * selectedImage.getImageWidth();
			float imageHeight = selectedImage.getScale() * selectedImage.getImageHeight();
			// Example: a top translation of 40 flings by -40; a bottom edge at 1700 on a 1920 high
			// screen flings by 220.
			if ((int) imageWidth > Main.screenWidth && (int) imageHeight > Main.screenHeight) {
				float[] values = new float[9];
				selectedImage.getImageMatrix().getValues(values);
				float topEdge = values[Matrix.MTRANS_Y];
				float bottomEdge = values[Matrix.MTRANS_Y] + imageHeight;
				if (topEdge > 0) { // 有图片上侧出黑边
					selectedImage.startFling(-topEdge);
				} else if (bottomEdge < Main.screenHeight){ // 有图片下侧出黑边
					selectedImage.startFling(Main.screenHeight - bottomEdge);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
