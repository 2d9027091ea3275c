package com.alvivex.it.uis.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * An ImageView for a full-screen photo: it fits the photo in the middle, zooms with a pinch or a
 * double tap and pans while zoomed. It is also a Picasso Target, showing the loaded bitmap.
 */
public class ZoomableImageView extends ImageView implements Target {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private Matrix matrix;
    private final float[] matrixValues = new float[9];
    /**
     * The scale at which the whole photo fits the view; zooming stays between it and MAX_ZOOM
     * times it.
     */
    private float fitScale = 1f;

    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;

    public ZoomableImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);

        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed photo goes back to fit; a fitted one zooms in at the tap.
                if (getCurrentScale() > fitScale * 1.01f)
                    fitImage();
                else
                    zoom(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }
        });
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Scales the photo to fit the view and centres it.
     */
    private void fitImage() {
        // The super constructor may set a drawable before init has run.
        if (matrix == null)
            return;
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
            return;

        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        fitScale = Math.min(getWidth() / drawableWidth, getHeight() / drawableHeight);
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - drawableWidth * fitScale) / 2, (getHeight() - drawableHeight * fitScale) / 2);
        setImageMatrix(matrix);
    }

    private float getCurrentScale() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null)
            return;
        float current = getCurrentScale();
        float target = Math.max(fitScale, Math.min(current * factor, fitScale * MAX_ZOOM));
        matrix.postScale(target / current, target / current, focusX, focusY);
        applyMatrix();
    }

    /**
     * Keeps the photo over the view: centred along a side where it is smaller than the view,
     * with no gap at the edges along a side where it is larger.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null)
            return;
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        matrix.postTranslate(getCorrection(bounds.left, bounds.right, getWidth()),
                getCorrection(bounds.top, bounds.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private float getCorrection(float start, float end, float viewSize) {
        if (end - start <= viewSize)
            return (viewSize - (end - start)) / 2 - start;
        if (start > 0)
            return -start;
        if (end < viewSize)
            return viewSize - end;
        return 0;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        setImageDrawable(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        setImageDrawable(placeHolderDrawable);
    }
}
