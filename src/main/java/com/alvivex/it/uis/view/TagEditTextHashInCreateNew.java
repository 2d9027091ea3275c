/*
 * Compound view that pairs a fixed sharp-sign TextView with an EditText for typing a new hashtag.
 * Every constructor inflates the same layout into this LinearLayout and binds both fields, so the
 * accessors below can be used right after construction. The EditText's maximum width can be set
 * from the width available to the whole tag.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;

public class TagEditTextHashInCreateNew extends LinearLayout{

    @Bind(R.id.text_sharp_in_create) TextView text_sharp_in_create;
    @Bind(R.id.edit_text_hash_in_create) EditText edit_text_hash_in_create;

    public TagEditTextHashInCreateNew(Context context) {
        super(context);
        setLayout(context);
    }

    public TagEditTextHashInCreateNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayout(context);
    }

    public TagEditTextHashInCreateNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayout(context);
    }

    private void setLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the layout's views become children of this view, so
        // ButterKnife.bind(this) can find them by id afterwards.
        inflater.inflate(R.layout.view_tag_edit_text_hash_in_create, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Only the sharp sign is recoloured; the typed text keeps its own colour.
     */
    public void changeSharpColor(int color) {
        text_sharp_in_create.setTextColor(color);
    }

    public String getTextAsString() {
        return edit_text_hash_in_create.getText().toString();
    }

    public EditText getEditText() {
        return edit_text_hash_in_create;
    }

    /**
     * Example: maxWidth 600, paddings of 20 and 20, and a sharp view 30 wide give a max width of
     * 530. getDimension returns float pixels, and the casts truncate them.
     */
    public void setEditTextMaxWidth(int maxWidth) {
        int tagViewBackgroundPaddingLeft = (int) getResources().getDimension(R.dimen.tag_view_background_padding_left);
        int tagViewBackgroundPaddingRight = (int) getResources().getDimension(R.dimen.tag_view_background_padding_right);
        // getWidth() is 0 until the sharp view has been laid out, so a call made before layout
        // subtracts nothing for it.
        edit_text_hash_in_create.setMaxWidth(maxWidth - tagViewBackgroundPaddingLeft - tagViewBackgroundPaddingRight - text_sharp_in_create.getWidth());
    }
}
