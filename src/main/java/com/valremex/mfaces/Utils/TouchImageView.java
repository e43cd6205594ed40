/*
 * An ImageView that draws through its own Matrix. fit() rebuilds the matrix to centre the whole
 * drawable and resets scale. Pinches multiply the matrix by clamped steps, and single-finger moves
 * translate it, but only while zoomed.
 */
package com.valremex.mfaces.Utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows its image fitted to the view; a pinch zooms it between 1x and 3x and a drag moves the
 * zoomed image.
 */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f, lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new total is clamped, then divided back into a step. At scale 2.5, a gesture
                // factor of 1.5 asks for 3.75, which clamps to 3, so the step is 1.2.
                float factor = Math.max(1f, Math.min(3f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // When scale is back at 1f, fit() rebuilds the matrix, which drops any pan offset
                // left from the zoomed state.
                if (scale == 1f) {
                    fit();
                } else {
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    private void fit() {
        Drawable drawable = getDrawable();
        scale = 1f;
        // With no drawable or no intrinsic size there is nothing to map, so the matrix stays as it
        // is while scale still resets.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning is ignored during a pinch and at 1x, so a fitted image never moves.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && scale > 1f) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        // The position is recorded on every event, including ACTION_DOWN, so the first move of a
        // drag measures from where the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
