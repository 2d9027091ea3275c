/*
 * A container for parallax circles built from a snapshot list. It keeps an observer, an x/y pan
 * plus a distance d, which a one-finger drag and a two-finger pinch change, and after each change
 * every child redraws against it. The first 18 cards take their positions from fixed tables; after
 * that, x and y are random and depth keeps rising one unit per index. onMeasure supplies the size,
 * which sets the scale from 160 virtual units and the pan limits. dispatchTouchEvent hands every
 * event to onTouchEvent before the children see it, so a drag works even when it starts on a
 * circle.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.alvivex.it.models.domain.SnapshotCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParallaxCircleParentView extends RelativeLayout {
    Context context;

    int screenWidth = 0;
    int screenHeight = 0;
    float widthRate = 0;
    float heightRate = 0;

    /**
     * Virtual coordinates centered on 0, scaled by widthRate and heightRate in the child's reDraw.
     */
    float[] positionX = new float[]{55, -18, 5, -70, 80, -45, -3, 70, -88, -90, 115, 95, 45, 20, 125, -130, -86, 12};
    float[] positionY = new float[]{-10, -70, 23, -63, -40, 51, -5, 60, -10, 90, 125, -110, -70, 130, 48, 40, -38, -127};
    /**
     * Depths added to the observer distance; a lower value is nearer and drawn larger.
     */
    float[] positionZ = new float[]{0, 0.2f, 0.3f, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    ArrayList<ParallaxCircleChildView> parallaxCircleChildViewList = new ArrayList<ParallaxCircleChildView>();

    /**
     * Observer position at the start of a drag; moves are applied relative to it.
     */
    float observer_x_old = 0;
    float observer_y_old = 0;

    float observer_x = 0;
    float observer_y = 0;
    float min_observer_x = 0;
    float min_observer_y = 0;
    float max_observer_x = 0;
    float max_observer_y = 0;

    /**
     * Observer distance at the start of a pinch.
     */
    float observer_d_old = 20;

    /**
     * Also serves as the eye distance that getObserverDEye returns.
     */
    float min_observer_d = 10;

    /**
     * Starts at 12, inside [10, 20]; until onMeasure runs, the x/y limits are 0, so any pan clamps
     * to 0.
     */
    float observer_d = 12;
    float max_observer_d = 20;

    public ParallaxCircleParentView(Context context) {
        super(context);
        setUI(context);
    }

    public ParallaxCircleParentView(Context context, AttributeSet attrs) {

        super(context, attrs);
        setUI(context);

    }

    public ParallaxCircleParentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setUI(context);

    }

    private void setUI(Context context) {
        ///////////////////////////////////////////////////////////////////////////
        // Set Variable
        ///////////////////////////////////////////////////////////////////////////
        this.context = context;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data Manager Method
    ///////////////////////////////////////////////////////////////////////////
    public void setMySnapshotList(List<SnapshotCard> snapshotRecordList) {
        // Rebuilds the child list from scratch on every call.
        parallaxCircleChildViewList.clear();

        for (int i = 0; i < snapshotRecordList.size(); i++) {
            parallaxCircleChildViewList.add(
                    new ParallaxCircleChildView(context,
                            getPositionZ(i), getPositionX(i), getPositionY(i),
                            snapshotRecordList.get(i))
            );
        }

        removeAllViews();
        // Children are added in reverse, so index 0 (depth 0, nearest) is added last and drawn on
        // top; CENTER_IN_PARENT makes every translation start from the center.
        for (int i = parallaxCircleChildViewList.size(); i > 0; i--) {
            addView(parallaxCircleChildViewList.get(i - 1));
            ((LayoutParams) parallaxCircleChildViewList.get(i - 1).getLayoutParams()).addRule(CENTER_IN_PARENT);
        }
        // Before the first measure widthRate and heightRate are 0, so every circle sits at the
        // center until onMeasure redraws.
        reDrawStamps();
    }

    private float getPositionX(int index) {
        // Past the table, x is random in [-200, 200): nextFloat gives [0, 1), minus 0.5, times
        // 400.
        return index < positionX.length ? positionX[index] : (new Random().nextFloat() - 0.5f) * 400;
    }

    private float getPositionY(int index) {
        return index < positionY.length ? positionY[index] : (new Random().nextFloat() - 0.5f) * 400;
    }

    private float getPositionZ(int index) {
        // Past the table, depth continues from 15 by one per index: index 18 gives 15 + 18 - 18 +
        // 1 = 16, and index 19 gives 17.
        return index < positionZ.length ? positionZ[index] : (positionZ[positionZ.length - 1] + (float) index - (float) positionZ.length + 1);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Resize Method
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int newWidth = MeasureSpec.getSize(widthMeasureSpec);
        int newHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Only growth in either dimension re-initializes; a smaller size keeps the old rates, and
        // re-initializing recenters the observer.
        if (newWidth > screenWidth || newHeight > screenHeight) {

            screenWidth = newWidth;
            screenHeight = newHeight;
            initScreenSize(screenWidth, screenHeight);

            reDrawStamps();
        }
    }

    private void reDrawStamps() {
        for (ParallaxCircleChildView parallaxCircleChildView : parallaxCircleChildViewList) {
            parallaxCircleChildView.reDraw(this);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Get, Set
    ///////////////////////////////////////////////////////////////////////////

    public float getWidthRate() {
        return widthRate;
    }

    public float getHeightRate() {
        return heightRate;
    }

    public float getObserverX() {
        return observer_x;
    }

    public float getObserverY() {
        return observer_y;
    }

    public void setObserver_x(float new_x) {
        // On clamping, the drag origin is reset to the current finger position and the clamped
        // value, so moving back reacts at once instead of first undoing the overshoot: with max
        // 540 a clamp sets old to 540, and moving the finger back 20 px gives 520.
        if (new_x < min_observer_x) {
            observer_x = min_observer_x;

            posX1 = posX2;
            observer_x_old = observer_x;
        } else if (new_x > max_observer_x) {
            observer_x = max_observer_x;

            posX1 = posX2;
            observer_x_old = observer_x;
        } else {
            observer_x = new_x;
        }
    }

    public void setObserver_y(float new_y) {
        if (new_y < min_observer_y) {
            observer_y = min_observer_y;

            posY1 = posY2;
            observer_y_old = observer_y;
        } else if (new_y > max_observer_y) {
            observer_y = max_observer_y;

            posY1 = posY2;
            observer_y_old = observer_y;
        } else {
            observer_y = new_y;
        }
    }

    /**
     * The eye distance is fixed at min_observer_d, 10.
     */
    public float getObserverDEye() {
        return min_observer_d;
    }

    public float getObserverD() {
        return observer_d;
    }

    /**
     * Clamping rebases the pinch the same way, by taking the current finger spacing and the
     * clamped distance as the new start.
     */
    public void setObserver_d(float new_d) {
        if (new_d < min_observer_d) {
            observer_d = min_observer_d;

            oldDist = newDist;
            observer_d_old = observer_d;
        } else if (new_d > max_observer_d) {
            observer_d = max_observer_d;

            oldDist = newDist;
            observer_d_old = observer_d;
        } else {
            observer_d = new_d;
        }
    }

    /**
     * Example: a width of 1080 gives widthRate 6.75 and pan limits of ±540, half the width.
     */
    private void initScreenSize(float width, float height) {
        widthRate = width / 160;
        heightRate = height / 160;
        observer_x = 0;
        observer_y = 0;
        min_observer_x = -80 * widthRate;
        min_observer_y = -80 * heightRate;
        max_observer_x = 80 * widthRate;
        max_observer_y = 80 * heightRate;
    }

    /*********************************** Scroll ***********************************/
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    /**
     * NONE, DRAG or ZOOM; set on down and pointer events, read on move.
     */
    int mode = NONE;

    float posX1 = 0;
    float posX2 = 0;
    float posY1 = 0;
    float posY2 = 0;

    float oldDist = 1f;
    float newDist = 1f;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This sees each event before normal dispatch, even when a child consumes it.
        onTouchEvent(event);

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int act = event.getAction();

        // ACTION_MASK strips the pointer index, so POINTER_DOWN and POINTER_UP match here.
        switch (act & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                posX1 = event.getX();
                posY1 = event.getY();
                observer_x_old = observer_x;
                observer_y_old = observer_y;

                mode = DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    posX2 = event.getX();
                    posY2 = event.getY();

                    // The finger travel is subtracted, so moving the finger left raises observer_x
                    // and the circles follow the finger.
                    setObserver_x(observer_x_old + posX1 - posX2);
                    setObserver_y(observer_y_old + posY1 - posY2);
                    reDrawStamps();
                } else if (mode == ZOOM) {
                    newDist = spacing(event);

                    // Spreading the fingers lowers d and enlarges the circles, e.g. d 12 with
                    // spacing going from 200 to 300 gives 8, which is clamped to 10.
                    setObserver_d(observer_d_old * (oldDist / newDist));
                    reDrawStamps();
                }
                break;
            case MotionEvent.ACTION_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = ZOOM;
                oldDist = spacing(event);

                observer_d_old = observer_d;
                break;
            // Lifting one of two fingers ends the gesture entirely; the remaining finger does not
            // resume dragging until a new down.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Needs at least two pointers, which holds in ZOOM mode since only POINTER_DOWN enters it and
     * POINTER_UP leaves it.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
