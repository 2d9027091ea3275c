/*
 * A RelativeLayout that measures itself as an exact square whose side is the smaller of the
 * offered width and height. The side it keeps never shrinks below the largest side it has already
 * used.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayoutFitSize extends RelativeLayout {
    /**
     * Starts at a spec of size 0, so the first measure with any positive size replaces it.
     */
    int squareMeasureSpec = 0;

    public SquareRelativeLayoutFitSize(Context context) {
        super(context);
    }

    public SquareRelativeLayoutFitSize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayoutFitSize(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run before super so that both dimensions get the updated EXACTLY spec.
        reCalculateSquareSize(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(squareMeasureSpec, squareMeasureSpec);
    }

    private void reCalculateSquareSize(int widthMeasureSpec, int heightMeasureSpec) {
        // Width 720 with height 500 gives 500; a later 400 by 400 pass keeps 500, and an 800 by
        // 600 pass raises it to 600.
        int minSize = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        /*
        Measure may be called several times with growing sizes;
        the largest square size seen so far is kept.
        */
        if (minSize > MeasureSpec.getSize(squareMeasureSpec))
            squareMeasureSpec = MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY);

    }
}
