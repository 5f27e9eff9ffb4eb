/*
 * Fits a drawable inside the view with an image matrix, then lets gestures change that matrix.
 * onSizeChanged computes the fitted size and resets the zoom. The scale listener keeps saveScale
 * between 1 and 4 and pivots at the fingers. fixTranslation then shifts the picture so a larger
 * one covers the view and a smaller one stays inside it. TouchImageListener, which is given this
 * view, is set as the touch listener.
 */
package com.dalnovan.project502.android.chat.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import app.media.TouchImageListener;

/**
 * A picture fitted into the view that two fingers zoom (up to four times) and one finger drags
 * while it is larger than the view; TouchImageListener handles the touches.
 */
public class TouchImageView extends AppCompatImageView {
    public final Matrix matrix = new Matrix();
    public final PointF lastTouch = new PointF();
    public final PointF startTouch = new PointF();
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    // 1 while one finger drags.
    public int touchMode;
    public float saveScale = 1f;
    public float viewWidth;
    public float viewHeight;
    // The fitted picture's size at scale 1.
    public float origWidth;
    public float origHeight;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The product is clamped to 1..4 and divided back into a step. For example, at
                // saveScale 3 a pinch factor of 2 gives 6, which is clamped to 4, so the step is
                // 4/3 and saveScale ends at 4.
                float factor = Math.max(1f, Math.min(4f, saveScale * detector.getScaleFactor())) / saveScale;
                saveScale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                return true;
            }
        });
        setOnTouchListener(new TouchImageListener(this));
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = width;
        viewHeight = height;
        Drawable drawable = getDrawable();
        // The scale fits the picture inside the view. A 500x500 drawable in a 1000x800 view gets
        // min(2, 1.6) = 1.6, becomes 800x800, and is shifted by (100, 0) to centre it. Without a
        // usable drawable size the scale stays 1.
        float scale = drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 ? 1f
            : Math.min(width / (float) drawable.getIntrinsicWidth(), height / (float) drawable.getIntrinsicHeight());
        origWidth = drawable == null ? width : drawable.getIntrinsicWidth() * scale;
        origHeight = drawable == null ? height : drawable.getIntrinsicHeight() * scale;
        // Every size change starts again unzoomed.
        saveScale = 1f;
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - origWidth) / 2, (height - origHeight) / 2);
        setImageMatrix(matrix);
    }

    /**
     * Moves the picture back so that a picture larger than the view covers it and a smaller one
     * stays inside it.
     */
    public void fixTranslation() {
        // Only the current translation is read from the matrix; the content size comes from the
        // fitted size times saveScale.
        float[] values = new float[9];
        matrix.getValues(values);
        matrix.postTranslate(fix(values[Matrix.MTRANS_X], viewWidth, origWidth * saveScale),
            fix(values[Matrix.MTRANS_Y], viewHeight, origHeight * saveScale));
    }

    /**
     * Returns the shift that brings translation into [min, max]. With a view of 1000 and content
     * of 1600 the range is -600..0, so a translation of 50 gives -50 and one of -700 gives 100.
     * Content of 800 in the same view gets the range 0..200 and so stays inside.
     */
    private static float fix(float translation, float viewSize, float contentSize) {
        float min = Math.min(0, viewSize - contentSize);
        float max = Math.max(0, viewSize - contentSize);
        return translation < min ? min - translation : translation > max ? max - translation : 0;
    }
}
