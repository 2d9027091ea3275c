package com.alvivex.it.uis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * This layout contains **TagView only**
 * and it is scrollable horizontal.
 */
public class TagHorizontalLineLayout extends HorizontalScrollView {

    /**
     * Holds the tag views. Only the one-context constructor creates it and adds it.
     */
    LinearLayout linearLayout;
    public TagHorizontalLineLayout(Context context) {
        super(context);
        linearLayout = new LinearLayout(context);
        addView(linearLayout);
    }

    public TagHorizontalLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagHorizontalLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addTagView(View view) {
        linearLayout.addView(view);
    }

    /**
     * Clears the tags, then detaches the inner row from the scroll view as well.
     */
    public void removeAllTagViews() {
        linearLayout.removeAllViews();
        removeAllViews();
    }
}
