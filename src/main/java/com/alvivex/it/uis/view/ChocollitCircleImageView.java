package com.alvivex.it.uis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is cropped to fill a circle in the middle of its padded area. The
 * background is drawn as it is, behind the circle. Drawing goes through onDraw, so the view
 * also renders into a plain Canvas.
 */
public class ChocollitCircleImageView extends ImageView {

    private final Path circlePath = new Path();

    public ChocollitCircleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public ChocollitCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public ChocollitCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null)
            return;

        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        circlePath.reset();
        circlePath.addCircle(getPaddingLeft() + contentWidth / 2, getPaddingTop() + contentHeight / 2,
                Math.min(contentWidth, contentHeight) / 2, Path.Direction.CW);

        int saveCount = canvas.save();
        canvas.clipPath(circlePath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
