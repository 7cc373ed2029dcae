/*
 * Animates a ZoomImageView's scale linearly from a start value over a set duration. It reposts
 * itself to the view's handler until time is up, and each frame sets an absolute scale through
 * zoomTo around a fixed focus point.
 */
package com.drarivik.mPrivacy.myView;

/**
 * The Class ZoomAnimator.
 */
final class ZoomAnimator implements Runnable {
	
	/** The zoom image view. */
	final ZoomImageView view;
	
	/** The duration. */
    final float duration;
    
    /** The start time. */
    final long startTime;
    
    /** The start scale. */
    final float startScale;
    
    /** The scale increment. */
    final float scaleDelta;
    
    /** The center X. */
    final float focusX;
    
    /** The center Y. */
    final float focusY;
    
	/**
	 * Instantiates a new zoom animator.
	 *
	 * @param view the image view
	 * @param duration the duration
	 * @param startTime the start time
	 * @param startScale the start scale
	 * @param scaleDelta the scale increment per millisecond
	 * @param focusX the center x
	 * @param focusY the center y
	 */
	ZoomAnimator(ZoomImageView view, float duration, long startTime, float startScale, float scaleDelta, float focusX, float focusY) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleDelta = scaleDelta;
		this.focusX = focusX;
		this.focusY = focusY;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		float currentMs = Math.min(duration, System.currentTimeMillis() - startTime);
		// The scale is computed from elapsed time, not added step by step, so a late frame jumps
		// ahead instead of drifting. With start 0.5, delta 0.0025 per ms and 80 ms elapsed, it
		// gives 0.7.
		float targetScale = startScale + scaleDelta * currentMs;
		view.zoomTo(targetScale, focusX, focusY);
		// Elapsed time is capped at duration, so the final frame reaches startScale + scaleDelta *
		// duration and posts nothing more.
		if (currentMs < duration) {
			view.handler.post(this);
		}
	}
}
