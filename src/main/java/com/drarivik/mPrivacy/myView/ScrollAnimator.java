package com.drarivik.mPrivacy.myView;

/**
 * The Class ScrollAnimator.
 */
final class ScrollAnimator implements Runnable {
	
	/** The image view being scrolled. */
	final ZoomImageView view;
	
    /** The duration. */
	final float duration;
	
	/** The start time. */
    final long startTime;
    
    /** The speed. */
    final float speed;
    
	/**
	 * Instantiates a new scroll animator.
	 *
	 * @param iImageViewTouchBase the image view
	 * @param startTime the start time
	 * @param speed the speed
	 */
	ScrollAnimator(ZoomImageView iImageViewTouchBase, long startTime, float speed) {
		this.view = iImageViewTouchBase;
		this.duration = 100;
		this.startTime = startTime;
		this.speed = speed;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		long currentTime = System.currentTimeMillis();
		float currentMs = Math.min(duration, currentTime - startTime);
		view.panBy(0.0f, speed * currentMs - view.lastTranslate);
		view.lastTranslate = speed * currentMs;
		if (currentMs < duration) {
			view.handler.post(this);
		}
	}
}
