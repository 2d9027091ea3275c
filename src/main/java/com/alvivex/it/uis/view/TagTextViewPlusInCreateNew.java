/*
 * Wraps an ImageView inflated from a layout. Every constructor inflates the same layout into this
 * view and binds img_plus, so changePlusImageRes can swap the image any time after construction.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;

public class TagTextViewPlusInCreateNew extends LinearLayout {
    @Bind(R.id.img_plus_tag_text_view_create)
    ImageView img_plus;

    public TagTextViewPlusInCreateNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayout(context);
    }

    public TagTextViewPlusInCreateNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayout(context);
    }

    public TagTextViewPlusInCreateNew(Context context) {
        super(context);
        setLayout(context);
    }

    /**
     * With attachToRoot true, the layout's root becomes a child of this view. Binding must come
     * after it, because img_plus is found among those inflated children.
     */
    private void setLayout(Context context){
        ((LayoutInflater)(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.view_tag_text_view_plus_in_create, this, true);
        ButterKnife.bind(this);
    }

    public void changePlusImageRes(int resId){
        img_plus.setImageResource(resId);
    }
}
