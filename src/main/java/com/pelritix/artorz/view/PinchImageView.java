/*
 * An ImageView whose matrix is always the fit-center mapping of the drawable into the view,
 * followed by outerMatrix. onTouchEvent turns changes in two-finger distance into scaling around
 * the fingers' midpoint. It turns one-finger drags into clamped panning while zoomed, and updates
 * pinchMode as it goes. Every such change, a new drawable and a resize all rebuild the matrix
 * through applyMatrix. Zoom is capped at four times the fitted size and snaps back to fit when a
 * pinch ends below it.
 */
package com.pelritix.artorz.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture to the view, zooms it with two fingers and pans it while it
 * is larger than the view.
 */
public class PinchImageView extends ImageView {
    public static final int PINCH_MODE_FREE = 0;
    public static final int PINCH_MODE_SCROLL = 1;
    public static final int PINCH_MODE_SCALE = 2;
    /**
     * Cap on outerMatrix's scale, that is at most four times the fitted size.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * Zoom and pan on top of the fit-to-view matrix.
     */
    private final Matrix outerMatrix = new Matrix();
    /**
     * FREE when idle. SCALE from the second finger down until a finger lifts. SCROLL while a
     * one-finger drag is moving a zoomed picture.
     */
    private int pinchMode = PINCH_MODE_FREE;
    /**
     * Last pointer position, so each MOVE pans by the change since the previous event.
     */
    private float lastX;
    private float lastY;
    /**
     * Finger distance at the previous event; the ratio of the new distance to this one gives each
     * step's scale factor.
     */
    private float lastSpan;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is required for setImageMatrix to be used when drawing.
        super.setScaleType(ScaleType.MATRIX);
    }

    public int getPinchMode() {
        return pinchMode;
    }

    /**
     * The picture's rectangle on the view, written into rect (or a new one); null without a
     * picture.
     */
    public RectF getImageBound(RectF rect) {
        Drawable drawable = getDrawable();
        // A width of zero means the view is not laid out yet, so there is no fitted rectangle to
        // report.
        if (drawable == null || getWidth() == 0)
            return null;
        if (rect == null)
            rect = new RectF();
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // For example, a 1000 by 500 picture in a 500 by 500 view fits to 500 by 250 at top 125.
        // Scaled by 2 about the center, it becomes 1000 by 500 at left -250, top 0.
        currentMatrix().mapRect(rect);
        return rect;
    }

    /**
     * Clears zoom and pan, back to the plain fit.
     */
    public void reset() {
        outerMatrix.reset();
        pinchMode = PINCH_MODE_FREE;
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also reached from ImageView's constructor, before the matrix exists.
        if (outerMatrix != null)
            reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is recomputed; outerMatrix is kept as it is.
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call keeps click and long-press handling; its result is ignored, and this view
        // always claims the gesture by returning true.
        super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third leaves the running pinch as it
                // is. The long press is cancelled so the pinch is not taken for one.
                if (event.getPointerCount() == 2) {
                    pinchMode = PINCH_MODE_SCALE;
                    lastSpan = span(event);
                    cancelLongPress();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A pinch ignores single-pointer moves. A plain drag pans only while zoomed past
                // the fit, and once it pans it stays in SCROLL until the fingers lift.
                if (pinchMode == PINCH_MODE_SCALE && event.getPointerCount() >= 2) {
                    float span = span(event);
                    // For example, fingers moving from 200 to 300 px apart give a factor of 1.5
                    // about their midpoint.
                    scale(span / lastSpan, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    lastSpan = span;
                } else if (pinchMode != PINCH_MODE_SCALE && getScale() > 1f) {
                    pinchMode = PINCH_MODE_SCROLL;
                    scroll(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // A pinch that ended below the fitted size snaps back to fit. Any finger lifting
                // then ends the pinch, so the finger left down can pan.
                if (pinchMode == PINCH_MODE_SCALE && getScale() < 1f)
                    reset();
                pinchMode = PINCH_MODE_FREE;
                // Takes the position of the other of the first two pointers, so the next MOVE
                // measures its change from the finger that stays down.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinchMode = PINCH_MODE_FREE;
                break;
        }
        return true;
    }

    private float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private float getScale() {
        float[] values = new float[9];
        outerMatrix.getValues(values);
        // Only MSCALE_X is read; outerMatrix receives only uniform scales and translations here,
        // so it equals the Y scale.
        return values[Matrix.MSCALE_X];
    }

    private void scale(float factor, float px, float py) {
        // Limits the factor so the total stays within MAX_SCALE; at scale 3 the factor is capped
        // at 4/3. There is no lower limit during the pinch, and shrinking below 1 is undone when a
        // finger lifts.
        factor = Math.min(factor, MAX_SCALE / getScale());
        outerMatrix.postScale(factor, factor, px, py);
        applyMatrix();
    }

    /**
     * Moves the picture by at most what keeps its edges at the view's edges, on each axis where it
     * is larger than the view.
     */
    private void scroll(float dx, float dy) {
        RectF bound = getImageBound(null);
        if (bound == null)
            return;
        // For example, with bound left at -250 and right at 750 in a view 500 wide, dx may range
        // from -250 to 250. A drag of 400 becomes 250, which brings the left edge to 0.
        dx = bound.width() <= getWidth() ? 0 : Math.max(Math.min(dx, -bound.left), getWidth() - bound.right);
        dy = bound.height() <= getHeight() ? 0 : Math.max(Math.min(dy, -bound.top), getHeight() - bound.bottom);
        outerMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    /**
     * Rebuilt on every call from the current drawable and size, so it stays correct after either
     * changes. Without a drawable or a width, it is just outerMatrix.
     */
    private Matrix currentMatrix() {
        Matrix matrix = new Matrix();
        Drawable drawable = getDrawable();
        if (drawable != null && getWidth() > 0) {
            // CENTER scales uniformly to fit inside the view and centers the result, leaving empty
            // bands on one axis.
            matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // postConcat applies outerMatrix after the fit, so zoom and pan work in view coordinates
        // and scale pivots are the fingers' positions on screen.
        matrix.postConcat(outerMatrix);
        return matrix;
    }

    private void applyMatrix() {
        setImageMatrix(currentMatrix());
    }
}
