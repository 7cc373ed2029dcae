/*
 * Holds one point of a NinePointLineView. Each point has a selected flag, a fixed starting index,
 * a current index that can change, and two stored corner positions. The point's size is not stored
 * here. It is read from the owning view's selectedHalf and selectedWidth on every edge or hit
 * query, so results follow any change in those values. isIndexChanged reports whether the current
 * index has moved away from the starting one.
 */
package com.drarivik.mPrivacy.myView;

final class LockPoint {

	/**
	 * Owning view, read for its sizes each time an edge or a hit is computed.
	 */
	final NinePointLineView view;
	
    /**
	 * Instantiates a new Lock point.
	 *
	 * @param view the NinePointLineView
	 * @param index the point index
	 * @param unselectedLeft the unselected image's left corner X value
	 * @param unselectedTop the unselected image's left corner Y value
	 * @param left the left corner X value
	 * @param top the left corner Y value
	 */
	public LockPoint(NinePointLineView view, int index, int unselectedLeft, int unselectedTop, int left, int top) {
		this.view = view;
		// Every point starts unselected with its current index equal to its initial index, so
		// isIndexChanged is false until setCurrentIndex gives a different value.
		this.selected = false;
		this.initialIndex = index;
		this.currentIndex = index;
		this.unselectedLeft = unselectedLeft;
		this.unselectedTop = unselectedTop;
		this.left = left;
		this.top = top;
	}
	
	/**
	 * The Selected point.
	 */
	private boolean selected;
	
	/**
	 * The zero-based point index.
	 */
    private int initialIndex;
    
    /**
	 * The current index.
	 */
	private int currentIndex;
	
	/**
	 * The unselected image's left corner X value.
	 */
	private int unselectedLeft;
	
	/**
	 * The unselected image's left corner Y value.
	 */
	private int unselectedTop;
	
	/**
	 * The left corner X value.
	 */
	private int left;
    
	/**
	 * The left corner Y value.
	 */
    private int top;
    
    /**
	 * Gets whether the point is selected.
	 *
	 * @return true, if selected
	 */
    public final boolean isSelected() {
    	return selected;
    }
    
    /**
	 * Gets whether the point is not selected.
	 *
	 * @return true, if not selected
	 */
	public final boolean getUnselected() {
		// Always the negation of isSelected.
		return !selected;
	}
	
	/**
	 * Sets whether the point is selected.
	 *
	 * @param selected the selected flag
	 */
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * Gets the initial index.
	 *
	 * @return the initial index
	 */
	public final int getInitialIndex() {
		return initialIndex;
	}
	
	/**
	 * Gets the unselected image's left corner X value.
	 *
	 * @return the unselected left
	 */
	public final int getUnselectedLeft() {
		return unselectedLeft;
	}
	
	/**
	 * Gets the unselected image's left corner Y value.
	 *
	 * @return the unselected top
	 */
	public final int getUnselectedTop() {
		return unselectedTop;
	}
	
	/**
	 * Gets the left corner X value.
	 *
	 * @return the left
	 */
	public final int getLeft() {
		return left;
	}
	
	/**
	 * Gets the top corner Y value.
	 *
	 * @return the top
	 */
	public final int getTop() {
		return top;
	}
	
	/**
	 * Gets the right edge X value.
	 *
	 * @return the right
	 */
	public final int getRight() {
		// The right and bottom edges add view.selectedHalf to the stored corner, not the full
		// selectedWidth that hitTest uses.
		return left + view.selectedHalf;
	}
	
	/**
	 * Gets the bottom edge Y value.
	 *
	 * @return the bottom
	 */
	public final int getBottom() {
		return top + view.selectedHalf;
	}
	
	/**
	 * Gets the index is changed.
	 *
	 * @return the flag of index is changed
	 */
	public final boolean isIndexChanged() {
		// True only while the current index differs from the one given at construction; setting it
		// back to that value clears the change.
		return currentIndex != initialIndex;
	}
	
	/**
	 * Gets the current index.
	 *
	 * @return the current index
	 */
	public final int getCurrentIndex() {
		return currentIndex;
	}
	
	/**
	 * Sets the current index.
	 *
	 * @param currentIndex the new current index
	 */
	public final void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
	
	/**
     * Checks if is point hitted.
     *
     * @param x the x
     * @param y the y
     * @return true, if is point hitted
     */
    public final boolean hitTest(int x, int y) {
    	// The strict comparisons exclude the edges. With left 100 and selectedWidth 60, x from 101
    	// to 159 hits while 100 and 160 miss. The vertical test also uses selectedWidth, so the
    	// hit area is square.
    	boolean isHitX = x > left && x < left + view.selectedWidth;
    	boolean isHitY = y > top && y < top + view.selectedWidth;
    	
    	return isHitX && isHitY;
    }
}
