/*
 * Pinches reach zoomBy through a ScaleGestureDetector, and one-finger drags in onTouchEvent move
 * the same working matrix. On the first zoom step the view saves the image matrix its scale type
 * produced and switches to MATRIX. Reaching 1x again restores the saved scale type and throws away
 * any pan.
 */
package com.sytafen.hmplclub.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView that zooms with a pinch (1x to 4x around the fingers) and pans with one finger while
 * zoomed. Back at 1x it shows the image as its layout's scale type placed it.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * The image matrix of the original scale type, taken when a zoom begins so that returning to
     * 1x can restore it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The scale type in force before zooming; it is null until the first zoom.
     */
    private ScaleType baseScaleType;
    private ScaleGestureDetector scaleDetector;
    private float currentZoom = 1f;
    /**
     * The last pointer position, so that each move pans by the change since the previous event.
     */
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    /** Multiplies the zoom by factor around (x, y), kept within 1..MAX_ZOOM. */
    private void zoomBy(float factor, float x, float y) {
        // Example: at 3.5x, a factor of 1.5 asks for 5.25x and is clamped to 4x. At 1x, a factor
        // below 1 clamps to 1 and returns at once.
        float zoom = Math.max(1f, Math.min(MAX_ZOOM, currentZoom * factor));
        if (zoom == currentZoom) return;
        // This runs only when leaving a non-matrix scale type. Later steps keep working on matrix,
        // which already holds the current scale and pan.
        if (getScaleType() != ScaleType.MATRIX) {
            baseScaleType = getScaleType();
            baseMatrix.set(getImageMatrix());
            matrix.set(baseMatrix);
            setScaleType(ScaleType.MATRIX);
        }
        // Scaling by the new-to-old ratio, not by factor, keeps the matrix in step with the
        // clamped zoom; 3.5x to 4x scales by 4/3.5.
        matrix.postScale(zoom / currentZoom, zoom / currentZoom, x, y);
        currentZoom = zoom;
        // Exact equality works because the clamp yields exactly 1f.
        if (currentZoom == 1f) {
            matrix.set(baseMatrix);
            setScaleType(baseScaleType);
        } else {
            setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so it can track pinches before the switch handles
        // panning.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The isInProgress check keeps a pinch's finger movement from also panning the
                // image.
                if (currentZoom > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // If the lifted pointer is at index 0, the one that stays is at index 1, otherwise
                // at 0. Resetting to it stops the next move from jumping.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        // Returning true keeps the whole gesture, so the move and up events that follow still
        // arrive here.
        return true;
    }
}
