/*
 * Shows a bitmap through a matrix that the view drives itself. baseMatrix and suppMatrix are
 * combined into drawMatrix. Every zoom or pan edits suppMatrix and then reapplies the product with
 * setImageMatrix. Setting a bitmap fits it to the screen size stored in Main and centers it.
 * zoomTo clamps the target, scales about a point and then lets constrainBounds recenter the image
 * or close gaps at its edges. ZoomAnimator and ScrollAnimator post frames to this view's handler
 * and call back into zoomTo and panBy, sharing lastTranslate for scrolls.
 */
package com.drarivik.mPrivacy.myView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * The Class ZoomImageView.
 */
public final class ZoomImageView extends ImageView {

    /** The m base matrix. */
    protected Matrix baseMatrix = new Matrix();

    /** The m supp matrix. */
    protected Matrix suppMatrix = new Matrix();

    /** The m draw matrix. */
    private final Matrix drawMatrix = new Matrix();

    /** The m matrix values. */
    private final float[] matrixValues = new float[9];

    /** The m bitmap displayed. */
    protected Bitmap bitmap = null;

    /** The m this width. */
    int displayWidth = -1;

    /** The m this height. */
    int displayHeight = -1;

    /** The MIN zoom. */
    float minScale;

    /** The MAX zoom. */
    float maxScale = 2.0f;

    /** The m base zoom. */
    private float baseScale;

    /** The m handler. */
    protected Handler handler = new Handler();

    /** The translation already applied by the scroll animation. */
    float lastTranslate = 0.0f;

    /** The Constant~ log tag. */
    private static final String logTag = "ImageViewTouchBase";

    /** The Constant~ zoom step. */
    static final float zoomStep = 1.25f;

    /** The bitmap width. */
    private int imageWidth;

    /** The bitmap height. */
    private int imageHeight;

    /**
     * Instantiates a new zoom image view.
     * 
     * @param context
     *            the context
     * @param bitmapWidth
     *            the bitmap width
     * @param bitmapHeight
     *            the bitmap height
     */
    public ZoomImageView(Context context, int bitmapWidth, int bitmapHeight) {
        // The bitmap size is recorded up front because setImageBitmap, centerImage and the scale
        // readers divide the screen size by these values instead of measuring the bitmap.
        super(context);
        this.setImageWidth(bitmapWidth);
        this.setImageHeight(bitmapHeight);
        // ImageView applies setImageMatrix only with the MATRIX scale type, so every zoom and pan
        // here depends on this call.
        initScaleType();
    }

    /**
     * Instantiates a new zoom image view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     * @param bitmapWidth
     *            the bitmap width
     * @param bitmapHeight
     *            the bitmap height
     */
    @SuppressWarnings("unused")
    private ZoomImageView(Context context, AttributeSet attrs, int bitmapWidth,
            int bitmapHeight) {
        super(context, attrs);
        this.setImageWidth(bitmapWidth);
        this.setImageHeight(bitmapHeight);
        initScaleType();
    }

    /**
     * Compute base scale.
     */
    private void computeBaseScale() {
        // The fit scale is the smaller of the two screen-to-image ratios, so the whole image fits.
        // For a 480x800 screen and a 960x1200 image, min(0.5, 0.667) gives 0.5.
        baseScale = Math.min((float) Main.screenWidth / (float) getImageWidth(),
                (float) Main.screenHeight / (float) getImageHeight());
    }

    /**
     * Gets the bitmap base zoom.
     * 
     * @return the bitmap base zoom
     */
    public final float getBaseScale() {
        return baseScale;
    }

    /**
     * Gets the bitmap width.
     * 
     * @return the bitmap width
     */
    public final int getImageWidth() {
        return imageWidth;
    }

    /**
     * Sets the bitmap width.
     * 
     * @param bitmapWidth
     *            the new bitmap width
     */
    private void setImageWidth(int bitmapWidth) {
        this.imageWidth = bitmapWidth;
    }

    /**
     * Gets the bitmap height.
     * 
     * @return the bitmap height
     */
    public final int getImageHeight() {
        return imageHeight;
    }

    /**
     * Sets the bitmap height.
     * 
     * @param bitmapHeight
     *            the new bitmap height
     */
    private void setImageHeight(int bitmapHeight) {
        this.imageHeight = bitmapHeight;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Back is tracked only on its first press, so that onKeyUp sees isTracking() as true.
        // Repeats and other keys go to ImageView.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            result = true;
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onKeyUp(int, android.view.KeyEvent)
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;

        // Back is consumed here only when onKeyDown tracked it, it was not canceled and the scale
        // is above 1; any other release gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()
                && getScale() > 1.0f) {
            // If we're zoomed in, pressing Back jumps out to show the
            // entire image.
            zoomTo(1.0f, getWidth() / 2F, getHeight() / 2F);
            result = true;
        }
        else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    /**************************************************************************
     * Image setup
     *************************************************************************/

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ImageView#setImageBitmap(android.graphics.Bitmap)
     */
    @Override
    public final void setImageBitmap(Bitmap bitmapDisplayed) {
        // The bitmap is kept so constrainBounds and the zoom-step helpers can measure it; when it
        // is null they do nothing.
        super.setImageBitmap(bitmapDisplayed);
        this.bitmap = bitmapDisplayed;

        // After setting the bitmap, set up work that depends on dimensions.
        baseScale = Math.min((float) Main.screenWidth / (float) this.getImageWidth(),
                (float) Main.screenHeight / (float) this.getImageHeight());
        // The fit scale is applied around the screen center through zoomTo, which also clamps it
        // and runs constrainBounds.
        zoomTo(baseScale, Main.screenWidth / 2.0f, Main.screenHeight / 2.0f);
        float w = this.getImageWidth() * getScale();
        float h = this.getImageHeight() * getScale();
        // Leftover space on each axis is split in half to center the scaled image, and an axis
        // that overflows the screen gets no shift. In the 0.5 example the image is 480x600, so
        // deltaX is 0 and deltaY is (800 - 600) / 2 = 100.
        float deltaX = Main.screenWidth - w;
        float deltaY = Main.screenHeight - h;
        deltaX = (deltaX > 0 ? deltaX / 2 : 0);
        deltaY = (deltaY > 0 ? deltaY / 2 : 0);
        panBy(deltaX, deltaY);
        setImageMatrix(getDrawMatrix());
    }

    /**************************************************************************
     * Utility functions
     *************************************************************************/

    /**
     * Inits the scale type.
     */
    private void initScaleType() {
        this.setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**************************************************************************
     * Limits and illegal position corrections
     *************************************************************************/

    /**
     * Constrain bounds.
     */
    private void constrainBounds() {
        if (bitmap == null)
            return;
        // The bitmap's full rectangle is mapped through the combined matrix to find where it lands
        // in view coordinates.
        Matrix m = getDrawMatrix();
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(r);

        float deltaX = 0, deltaY = 0;
        float height = r.height();
        float width = r.width();
        int thisHeight = getHeight();
        // An image shorter than the view is centered vertically. A taller one is moved only to
        // close a gap at the top or bottom. For a view 800 high, a mapped height of 600 at top 50
        // gives deltaY = (800 - 600) / 2 - 50 = 50; a mapped height of 1000 at top 30 gives -30.
        if (height < thisHeight) {
            deltaY = (thisHeight - height) / 2 - r.top;
        }
        else if (r.top > 0) {
            deltaY = -r.top;
        }
        else if (r.bottom < thisHeight) {
            deltaY = getHeight() - r.bottom;
        }

        int thisWidth = getWidth();
        // The same rule is applied horizontally against the view width; both shifts then go into a
        // single pan.
        if (width < thisWidth) {
            deltaX = (thisWidth - width) / 2 - r.left;
        }
        else if (r.left > 0) {
            deltaX = -r.left;
        }
        else if (r.right < thisWidth) {
            deltaX = thisWidth - r.right;
        }
        panBy(deltaX, deltaY);
        setImageMatrix(getDrawMatrix());
    }

    /**************************************************************************
     * Transformations
     *************************************************************************/

    /**
     * Center image.
     */
    private void centerImage() {
        // Unlike constrainBounds, this uses the constructor's bitmap size and Main's screen size,
        // not the view size, and shifts only an axis that fits on screen.
        float w = this.getImageWidth() * getScale();
        float h = this.getImageHeight() * getScale();
        float deltaX = Main.screenWidth - w;
        float deltaY = Main.screenHeight - h;
        deltaX = (deltaX > 0 ? deltaX / 2 : 0);
        deltaY = (deltaY > 0 ? deltaY / 2 : 0);
        panBy(deltaX, deltaY);
        setImageMatrix(getDrawMatrix());
    }

    /**
     * Gets the current scale value from the given Matrix.
     * 
     * @param matrix
     *            the matrix
     * @return the scale
     */
    private float getMatrixScale(Matrix matrix) {
        // Reads the matrix into the shared buffer and returns its X scale. As a side effect it
        // sets minScale to half the screen width over the image width, for example 240 / 960 =
        // 0.25.
        matrix.getValues(matrixValues);
        minScale = (float) Main.screenWidth / 2 / (float) this.getImageWidth();
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Gets the current scale value from the given Matrix.
     * 
     * @param matrix
     *            the matrix
     * @return the scale
     */
    private float getDisplayScale(Matrix matrix) {
        // Same read as getMatrixScale, refreshing minScale on every call, including calls on
        // temporary matrices.
        matrix.getValues(matrixValues);
        minScale = (float) Main.screenWidth / 2 / (float) this.getImageWidth();
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Gets the scale value.
     * 
     * @return the scale
     */
    protected final float getScale() {
        // Only suppMatrix is read, so any scale held in baseMatrix is not part of the result.
        return getDisplayScale(suppMatrix);
    }

    /**
     * Gets the relevant Matrix. User scale changes are applied to this Matrix.
     * 
     * @return the draw matrix
     */
    private Matrix getDrawMatrix() {
        // drawMatrix is one reused object, rebuilt as baseMatrix followed by suppMatrix on each
        // call, so a held reference changes with the next call.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * The maximum zoom level.
     * 
     * @return the max zoom
     */
    @SuppressWarnings("unused")
    private float getMaxZoom() {
        // With no bitmap the limit is 1. Otherwise it is four times the larger ratio of bitmap
        // size to displayWidth or displayHeight.
        if (bitmap == null)
            return 1.0F;

        float fw = (float) bitmap.getWidth() / (float) displayWidth;
        float fh = (float) bitmap.getHeight() / (float) displayHeight;
        float max = Math.max(fw, fh) * 4;
        return max;
    }

    /**
     * Zoom to.
     * 
     * @param scale
     *            the scale
     * @param centerX
     *            the center x
     * @param centerY
     *            the center y
     */
    protected final void zoomTo(float scale, float centerX, float centerY) {
        // The target is clamped to maxScale and minScale, where minScale is whatever value the
        // last scale read left in it.
        if (scale > maxScale) {
            scale = maxScale;
        }
        else if (scale < minScale) {
            scale = minScale;
        }

        float oldScale = getScale();
        // suppMatrix is multiplied by the ratio to the target rather than set to it. This keeps
        // any translation and holds (centerX, centerY) in place. Going from 0.5 to 1 posts a
        // factor of 2.
        float deltaScale = scale / oldScale;

        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getDrawMatrix());
        // constrainBounds runs after the new matrix is applied because it measures that result and
        // pans it back into place.
        constrainBounds();
    }

	/**
	 * Zoom to animated.
	 *
	 * @param scale the scale
	 * @param centerX the center x
	 * @param centerY the center y
	 * @param durationMs the duration ms
	 */
	protected final void zoomToAnimated(float scale, float centerX, float centerY, float durationMs) {
        // The linear rate is handed to ZoomAnimator. From 0.5 to 1 over 200 ms it is 0.0025 per
        // ms, and the animator reaches the target exactly when elapsed time hits durationMs.
        float incrementPerMs = (scale - getScale()) / durationMs;
        float oldScale = getScale();
        long startTime = System.currentTimeMillis();
        // Only the first frame is posted here; ZoomAnimator keeps reposting itself on this view's
        // handler until the duration passes.
        handler.post(new ZoomAnimator(this, durationMs, startTime, oldScale, incrementPerMs, centerX, centerY));
    }

    /**
     * Zoom to original.
     */
    private void resetZoom() {
        zoomTo(1F, getWidth() / 2F, getHeight() / 2F);
    }

    /**
     * Zoom and center.
     * 
     * @param scale
     *            the scale
     * @param x
     *            the x
     * @param y
     *            the y
     */
    @SuppressWarnings("unused")
    private void zoomAndCenter(float scale, float x, float y) {
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;

        // Panning first moves the point (x, y) to the view center, so the zoom around that center
        // then keeps the point centered.
        panBy(cx - x, cy - y);
        setImageMatrix(getDrawMatrix());
        zoomTo(scale, cx, cy);
    }

    /**
     * Zoom in by the zoom step.
     */
    @SuppressWarnings("unused")
    private void zoomIn() {
        if (getScale() >= maxScale || getScale() <= minScale)
            return;

        if (bitmap != null) {
            float cx = getWidth() / 2F;
            float cy = getHeight() / 2F;

            // One step multiplies the scale by 1.25 around the view center, with no bounds
            // correction afterwards.
            suppMatrix.postScale(zoomStep, zoomStep, cx, cy);
            setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * Zoom out by the zoom step. If it will go below the 1.0 scale, just
     * resets it to 1.0.
     */
    @SuppressWarnings("unused")
    private void zoomOut() {
        if (bitmap != null) {
            float cx = getWidth() / 2F;
            float cy = getHeight() / 2F;

            // The step is tried on a copy, so suppMatrix is untouched when the result would drop
            // below 1. From scale 1.1, 1.1 / 1.25 = 0.88, so the matrix is reset to exactly 1.
            // setScale also clears any pan, which constrainBounds then corrects.
            Matrix tmp = new Matrix(suppMatrix);
            tmp.postScale(1F / zoomStep, 1F / zoomStep, cx, cy);
            if (getDisplayScale(tmp) < 1F) {
                suppMatrix.setScale(1F, 1F, cx, cy);
            }
            else {
                suppMatrix.postScale(1F / zoomStep, 1F / zoomStep, cx, cy);
            }
            setImageMatrix(getDrawMatrix());
            constrainBounds();
        }
    }

    /**
     * Zoom in alt.
     */
    @SuppressWarnings("unused")
    private void zoomInAlt() {
        if (getScale() >= maxScale || getScale() <= minScale)
            return;

        if (bitmap != null) {
            float cx = getWidth() / 2F;
            float cy = getHeight() / 2F;

            suppMatrix.postScale(zoomStep, zoomStep, cx, cy);
            setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * Zoom out alt.
     */
    @SuppressWarnings("unused")
    private void zoomOutAlt() {
        if (bitmap != null) {
            float cx = getWidth() / 2F;
            float cy = getHeight() / 2F;

            Matrix tmp = new Matrix(suppMatrix);
            tmp.postScale(1F / zoomStep, 1F / zoomStep, cx, cy);
            if (getDisplayScale(tmp) < 1F) {
                suppMatrix.setScale(1F, 1F, cx, cy);
            }
            else {
                suppMatrix.postScale(1F / zoomStep, 1F / zoomStep, cx, cy);
            }
            setImageMatrix(getDrawMatrix());
            constrainBounds();
        }
    }

    /**
     * Pan by.
     * 
     * @param dx
     *            the dx
     * @param dy
     *            the dy
     */
    public final void panBy(float dx, float dy) {
        // Translations are posted onto suppMatrix, so they apply in screen pixels after any
        // scaling, and the view is updated at once.
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getDrawMatrix());
    }

    /**
     * Starts a short vertical scroll animation.
     * 
     * @param distance
     *            the vertical distance to scroll
     */
    protected final void startFling(float distance) {
        // lastTranslate must restart at 0 because ScrollAnimator pans by the difference from it.
        // Speed is distance spread over the animator's fixed 100 ms, so the total pan equals
        // distance; 300 gives 3 px per ms.
        lastTranslate = 0.0f;
        handler.post(new ScrollAnimator(this, System.currentTimeMillis(), distance / 100F));
    }

    private void panAndRedraw(float dx, float dy) {
        panBy(dx, dy);
        setImageMatrix(getDrawMatrix());
    }
}
