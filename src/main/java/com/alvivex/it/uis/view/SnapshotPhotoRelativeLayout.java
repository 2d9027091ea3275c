/*
 * A RelativeLayout whose height follows its width scaled by a photo ratio once a ratio is set.
 * Until setPhotoRatio is called it measures like a plain RelativeLayout.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SnapshotPhotoRelativeLayout extends RelativeLayout {
    /**
     * Boxed so that null can mean no ratio has been set yet.
     */
    Float photoRatio;
    Integer widthMeasureSpec, heightMeasureSpec;

    public SnapshotPhotoRelativeLayout(Context context) {
        super(context);
    }

    public SnapshotPhotoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnapshotPhotoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPhotoRatio(float photoRatio) {
        this.photoRatio = photoRatio;

        if (widthMeasureSpec != null && heightMeasureSpec != null) {
            measure(widthMeasureSpec, heightMeasureSpec);

        }
    }

    // Height follows the width scaled by photoRatio
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (photoRatio == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Width 400 with ratio 0.75 gives a height size of 300; the height keeps the mode of the
        // spec it was offered, and the cast drops any fraction.
        int height = MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec) * photoRatio) , MeasureSpec.getMode(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, height);
    }

    private void superMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    }
}
