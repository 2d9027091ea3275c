/*
 * One circle in the parallax field. It keeps its place in a virtual space, as x, y and a depth,
 * and on reDraw it projects that place through the parent's observer position and distance.
 * Translation and scale are both multiplied by depthRate, so nearer circles move more and look
 * larger. A press enlarges the circle by 1.2 times its current depth scale. A touch that moves
 * more than 10 px is turned into a cancel, so a drag does not end as a press on the circle.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.activity.ParallaxCircleActivity;
import com.alvivex.it.utils.ErrorHandler;

public class ParallaxCircleChildView extends RelativeLayout {
    private final String TAG = getClass().getSimpleName();

    Context context;

    ParallaxCircleActivity parallaxCircleActivity;

    /**
     * origin_d is added to the observer distance, so a larger value puts the circle farther away.
     */
    float origin_d = 0;
    float origin_x = 0;
    float origin_y = 0;
    /**
     * Stays 0 until the first reDraw, so a press before then scales the view to 0.
     */
    float depthRate;

    public ParallaxCircleChildView(Context context) {
        super(context);
    }

    public ParallaxCircleChildView(Context context, float origin_d, float origin_x, float origin_y, SnapshotCard snapshotCard) {
        super(context);

        this.context = context;
        // The activity is kept only when the context's class is exactly ParallaxCircleActivity,
        // because a subclass name does not match; otherwise the field stays null.
        if (context.getClass().getName().equals(ParallaxCircleActivity.class.getName())) {
            parallaxCircleActivity = (ParallaxCircleActivity) context;
        }

        this.origin_d = origin_d;
        this.origin_x = origin_x;
        this.origin_y = origin_y;

    }

    public ParallaxCircleChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxCircleChildView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        if (pressed) {
            // The press enlarges by 20% over the depth scale, e.g. depthRate 0.5 gives 0.6, and
            // release restores the plain depthRate.
            setScaleX(depthRate * 1.2f);
            setScaleY(depthRate * 1.2f);
        } else {
            setScaleX(depthRate);
            setScaleY(depthRate);
        }

    }

    public void reDraw(ParallaxCircleParentView parallaxCircleParentView) {
        float widthRate = parallaxCircleParentView.getWidthRate();
        float heightRate = parallaxCircleParentView.getHeightRate();

        float d = parallaxCircleParentView.getObserverD();
        float d_eye = parallaxCircleParentView.getObserverDEye();
        float center_x = parallaxCircleParentView.getObserverX();
        float center_y = parallaxCircleParentView.getObserverY();

        // Example: origin_x 55 with widthRate 6.75 (a 1080 px width) and center_x 0 gives new_x
        // 371.25; with d_eye 10, origin_d 0 and d 12, depthRate is about 0.833, so translationX is
        // about 309.4.
        float new_x = origin_x * widthRate - center_x;
        float new_y = origin_y * heightRate - center_y;
        // A larger observer distance d shrinks every circle, and a larger origin_d makes this
        // circle shrink and move less than nearer ones.
        depthRate = d_eye / (origin_d + d);

        setTranslationX(depthRate * new_x);
        setTranslationY(depthRate * new_y);

        setScaleX(depthRate);
        setScaleY(depthRate);
    }

    ///////////////////////////////////////////////////////////////////////////
    // For Touch Event
    ///////////////////////////////////////////////////////////////////////////

    private float xDown, yDown, xMove, yMove;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        ErrorHandler.logVerbose(TAG, "onTouchEvent: " + motionEvent);

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The down position is the reference for measuring how far a move has travelled.
            xDown = motionEvent.getX();
            yDown = motionEvent.getY();
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            xMove = motionEvent.getX();
            yMove = motionEvent.getY();

            float dx = Math.abs(xDown - xMove);
            float dy = Math.abs(yDown - yMove);

            // The threshold is 10 px on either axis, measured from the down point.
            if (dx > 10 || dy > 10) {
                ErrorHandler.logVerbose(TAG, "onTouchEvent: I am moving now");

                // Rewriting the action to CANCEL before the default handling clears the pressed
                // state, so no click fires once the finger has dragged.
                motionEvent.setAction(MotionEvent.ACTION_CANCEL);
            }
        }

        return super.onTouchEvent(motionEvent);
    }
}
