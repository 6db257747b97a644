/*
 * Displays a drawable that the user can pinch to zoom. Whenever the drawable or the view size
 * changes, fit() resets the shared matrix so the whole image is centered in the view, and it
 * resets mScale to 1. Each scale gesture then multiplies both the matrix and mScale, clamped so
 * the zoom stays between the fitted size and four times it. Every touch event goes to the detector
 * and is consumed.
 */
package com.selrerio.zijiayou.global.widget.gesture;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的ImageView：图片先居中适配，缩放范围1到4倍
 */
public class GestureImageView extends ImageView {
    /**
     * Holds the fitted transform plus all accumulated pinch scaling; it only reaches the screen
     * through setImageMatrix.
     */
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mDetector;
    /**
     * Zoom relative to the fitted size, kept in [1, 4]; it must change in step with mMatrix or the
     * clamp drifts.
     */
    private float mScale = 1f;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only affects drawing when the scale type is MATRIX.
        setScaleType(ScaleType.MATRIX);
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the wanted total zoom, then divides by the current zoom to get the step
                // to apply. Example: mScale 3.5 and a gesture factor of 1.5 give 5.25, clamped to
                // 4, so the factor is 4 / 3.5 ≈ 1.143 and mScale ends at exactly 4.
                float factor = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor())) / mScale;
                mScale *= factor;
                // Scaling about the focus point keeps the spot between the fingers in place.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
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

    private void fit() {
        Drawable d = getDrawable();
        // Returns early until the view has a width, including calls made during construction;
        // onSizeChanged calls fit() again once the view is laid out.
        if (d == null || getWidth() == 0) return;
        // Maps the intrinsic image bounds into the view bounds with a uniform scale, centered, and
        // discards any earlier pinch zoom.
        mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mScale = 1f;
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        // Always returning true keeps the rest of the gesture's events coming to this view, so the
        // detector sees complete gestures.
        return true;
    }
}
