/*
 * Watches every touch that passes through this layout and reports gestures to a listener;
 * dispatchTouchEvent always hands the event on to the superclass and returns its result. Gestures
 * are classified on ACTION_UP from timing alone. A second down within 300 ms of the previous one
 * marks a double touch, and an extra pointer marks a multi-touch. More than 200 ms between the
 * last down and the up counts as a drag. The last down time and both flags are cleared only after
 * a gesture callback fires.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchableWrapper extends RelativeLayout {

    private UserInteractionListener userInteractionListener;

    public interface UserInteractionListener{
        public void onTouchDown();
        public void onTouchUp();

        public void onDoubleTap();
        public void onDrag();
        public void onDoubleTapAndDrag();

        public void onMultiTap();
        public void onPinch();
    }


    private long lastDownOfPrime = 0;
    private boolean doubleTouched = false;
    private boolean multiTouched = false;

    private static final long doubleTouchThreshold = 300;
    private static final long dragThreshold = 200;

    public TouchableWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public TouchableWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableWrapper(Context context) {
        super(context);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getActionMasked()){
            case MotionEvent.ACTION_DOWN:

                long currentDown = SystemClock.uptimeMillis();
                // Example: downs at 1000 and 1250 ms are 250 ms apart, under 300, so the second
                // sets doubleTouched.
                if(currentDown - lastDownOfPrime < doubleTouchThreshold){
                    doubleTouched = true;
                }
                lastDownOfPrime = currentDown;

                if(userInteractionListener != null){
                    userInteractionListener.onTouchDown();
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouched = true;
                break;

            case MotionEvent.ACTION_UP:
                long currentUp = SystemClock.uptimeMillis();
                boolean itIsDrag = currentUp - lastDownOfPrime > dragThreshold;

                // With no listener set, no callback fires and the flags are never cleared.
                if(userInteractionListener != null){
                    userInteractionListener.onTouchUp();
                    // Checks run in priority order: pinch, double-tap-and-drag, multi-tap, double
                    // tap, then drag, and only the first match fires.
                    if(multiTouched && itIsDrag){
                        userInteractionListener.onPinch();

                        resetEvents();

                    }else if(doubleTouched && itIsDrag){
                        userInteractionListener.onDoubleTapAndDrag();

                        resetEvents();

                    }else if(multiTouched){
                        userInteractionListener.onMultiTap();

                        resetEvents();
                    }else if(doubleTouched){
                        userInteractionListener.onDoubleTap();

                        resetEvents();
                    }else if(itIsDrag){
                        userInteractionListener.onDrag();

                        resetEvents();
                    }
                }

                break;

        }

        return super.dispatchTouchEvent(ev);
    }

    private void resetEvents(){
        lastDownOfPrime = 0;
        doubleTouched = false;
        multiTouched = false;
    }

    public void setUserInteractionListener(UserInteractionListener mUserInteractionListener){
        this.userInteractionListener = mUserInteractionListener;
    }

}
