/*
 * Scrolls a ZoomImageView vertically over a fixed 100 ms, one frame per post to the view's
 * handler, at a constant speed in pixels per millisecond.
 */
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
	 * @param view the image view
	 * @param startTime the start time
	 * @param speed the speed
	 */
	ScrollAnimator(ZoomImageView view, long startTime, float speed) {
		this.view = view;
		this.duration = 100;
		this.startTime = startTime;
		this.speed = speed;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		float currentMs = Math.min(duration, System.currentTimeMillis() - startTime);
		// Only the difference from view.lastTranslate is panned, so frames at uneven times still
		// add up. At speed 3, frames at 40 and 70 ms pan 120 and then 90. Elapsed time is capped,
		// so the last frame lands on speed * 100 and stops reposting.
		view.panBy(0.0f, speed * currentMs - view.lastTranslate);
		view.lastTranslate = speed * currentMs;
		if (currentMs < duration) {
			view.handler.post(this);
		}
	}
}
