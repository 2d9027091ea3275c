/*
 * Lays out a list of tag views as wrapped rows. Callers fill the list with addTagView after
 * clearViewList, and resetChildViews packs the tags greedily into horizontal LinearLayout rows
 * stacked vertically. The usable width comes from the first measure pass, so before that
 * resetChildViews only empties the layout.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TagVerticalLinearLayout extends LinearLayout {

    int parentViewWidth = 0;

    ArrayList<View> viewArrayList = new ArrayList<>();

    public TagVerticalLinearLayout(Context context) {
        super(context);
        setUI();
    }

    public TagVerticalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUI();
    }

    public TagVerticalLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUI();
    }

    public void setUI(){
        setOrientation(VERTICAL);
    }

    public void clearViewList(){
        viewArrayList.clear();
    }

    public void addTagView(View tagView){
        viewArrayList.add(tagView);
    }

    public void resetChildViews(){
        removeAllTagViews();

        if(parentViewWidth > 0 && viewArrayList.size() > 0){

            int groupWidth = 0;
            int viewWidth = 0;

            for(int i = 0; i<viewArrayList.size(); i++){
                View tagView = viewArrayList.get(i);
                // measure(0, 0) passes UNSPECIFIED specs, so each tag reports its natural width
                // whatever the row size.
                tagView.measure(0, 0);
                viewWidth = tagView.getMeasuredWidth();

                // A tag joins the current row only if the row is non-empty and the tag still fits.
                // The first tag always opens a row, and a tag wider than the row gets a row to
                // itself. Example with width 300: tags 120, 150 and 80 give rows [120, 150] and
                // [80], since 270 + 80 exceeds 300.
                if(groupWidth != 0 && (groupWidth + viewWidth <= parentViewWidth)){
                    groupWidth += viewWidth;
                }else{
                    LinearLayout newGroup = new LinearLayout(getContext());

                    addView(newGroup);
                    groupWidth = viewWidth;
                }
                ((LinearLayout)getChildAt(getChildCount() - 1)).addView(tagView);
            }
        }
    }

    private void removeAllTagViews(){
        // Each row is emptied before the rows are dropped, so the tag views lose their parent and
        // can be added again; adding a view that still has a parent throws.
        for(int i = 0; i<getChildCount(); i++){
            ((LinearLayout)getChildAt(i)).removeAllViews();
        }
        removeAllViews();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width is captured once, on the first measure with a nonzero size. Later width
        // changes do not re-wrap the tags. The rows built then are measured at once.
        if(parentViewWidth == 0 && MeasureSpec.getSize(widthMeasureSpec) > 0){
            // The left padding is subtracted twice, as the allowance for both sides.
            parentViewWidth = MeasureSpec.getSize(widthMeasureSpec) - (getPaddingLeft() * 2);
            resetChildViews();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
