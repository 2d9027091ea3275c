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
     * Holds the tag views. Every constructor creates it and adds it.
     */
    LinearLayout linearLayout;
    public TagHorizontalLineLayout(Context context) {
        super(context);
        linearLayout = new LinearLayout(context);
        addView(linearLayout);
    }

    public TagHorizontalLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        linearLayout = new LinearLayout(context);
        addView(linearLayout);
    }

    public TagHorizontalLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linearLayout = new LinearLayout(context);
        addView(linearLayout);
    }

    public void addTagView(View view) {
        linearLayout.addView(view);
    }

    /**
     * Clears the tags, then detaches the inner row from the scroll view and attaches it again.
     */
    public void removeAllTagViews() {
        linearLayout.removeAllViews();
        removeAllViews();
        addView(linearLayout);
    }
}
