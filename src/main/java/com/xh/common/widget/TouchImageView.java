/*
 * Shows an image through one Matrix that combines a fit-and-centre base with the user's zoom, drag
 * and rotation. fitImage rebuilds the base from the drawable size and view size; setImageDrawable,
 * resetZoom and onSizeChanged call it, then keep or reapply currentScale and rotation.
 * onTouchEvent passes every event to the ScaleGestureDetector, whose onScale multiplies the matrix
 * by a clamped factor, and it also pans on one-finger moves once zoomed in. A touch that never
 * passed the slop is reported through performClick.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * ImageView that fits its image in the centre and lets the user pinch to zoom (1x to 5x) and drag
 * it. rotate turns the image to the given angle about the view centre; resetZoom goes back to
 * the fitted, unrotated image.
 */
public class TouchImageView extends ImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final PointF last = new PointF();
    private final PointF down = new PointF();
    private float currentScale = 1f;
    private float rotation = 0f;
    private final int touchSlop;
    private boolean dragging;
    private boolean moved;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The total scale is clamped to 1..5 and the step is worked out again from it,
                // e.g. at 4.5 a pinch factor of 1.5 would give 6.75, so target is 5 and the
                // applied factor is 5 / 4.5 ≈ 1.11.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, currentScale * factor));
                factor = target / currentScale;
                currentScale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * Fits the image and zooms it by scale about the point at (focusX, focusY), given as fractions
     * of the view size.
     */
    public void setZoom(float scale, float focusX, float focusY) {
        // The matrix is refitted first, so the scale is absolute rather than added to the current
        // zoom; this also clears any rotation.
        resetZoom();
        currentScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        // The fractions become pixels, e.g. focusX 0.5 on a 1080 px wide view scales about x =
        // 540.
        matrix.postScale(currentScale, currentScale, focusX * getWidth(), focusY * getHeight());
        setImageMatrix(matrix);
    }

    public void resetZoom() {
        currentScale = 1f;
        rotation = 0f;
        fitImage();
    }

    public void rotate(float degrees) {
        // The matrix turns only by the difference from the stored angle, e.g. going from 90 to 180
        // adds 90 degrees, so the argument is an absolute angle.
        matrix.postRotate(degrees - rotation, getWidth() / 2f, getHeight() / 2f);
        // Stored modulo 360, so 450 becomes 90, while Java's % keeps the sign, so -90 stays -90.
        rotation = degrees % 360;
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set an image before the matrix exists.
        if (matrix != null) {
            currentScale = 1f;
            rotation = 0f;
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fitted base depends on the view size, so it is rebuilt and the stored rotation and
        // scale are reapplied about the new centre; any drag offset is lost.
        fitImage();
        if (rotation != 0) {
            matrix.postRotate(rotation, w / 2f, h / 2f);
        }
        if (currentScale != 1f) {
            matrix.postScale(currentScale, currentScale, w / 2f, h / 2f);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees each event first, so a pinch updates the matrix and isInProgress
        // before the drag handling below runs.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                down.set(event.getX(), event.getY());
                dragging = true;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - last.x;
                float dy = event.getY() - last.y;
                // Distance from the down point is |dx| + |dy|, e.g. 6 px right and 5 px down make
                // 11, which counts as moved when the slop is below 11.
                if (Math.abs(event.getX() - down.x) + Math.abs(event.getY() - down.y) > touchSlop) {
                    moved = true;
                }
                // Panning happens only above 1x and while no pinch is running; last is updated
                // even without panning, so each step is measured from the latest position.
                if (dragging && !scaleDetector.isInProgress() && currentScale > MIN_SCALE) {
                    matrix.postTranslate(dx, dy);
                    setImageMatrix(matrix);
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A pinch ends the drag until every finger is lifted.
                dragging = false;
                // Setting moved keeps the final ACTION_UP of a pinch from being taken as a tap.
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Scales the image to fit the view and centres it.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // The matrix is reset even when nothing can be fitted, e.g. with no drawable or before
        // layout gives the view a size.
        matrix.reset();
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            // The smaller ratio fits the whole image, e.g. a 2000 x 1000 image in a 1000 x 1000
            // view gets scale 0.5 and a vertical offset of (1000 - 500) / 2 = 250.
            float scale = Math.min(getWidth() / dw, getHeight() / dh);
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        }
        setImageMatrix(matrix);
    }
}
