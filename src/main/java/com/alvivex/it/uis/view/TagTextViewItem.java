/*
 * Item-tag chip showing "name · popularity" with a red, smaller, bold popularity suffix, which
 * opens the item-tag gallery when tapped. Unlike the hashtag chip, it has no leading symbol and
 * sends no analytics event. Only the ItemTag constructor inflates and binds. The other
 * constructors leave text_itemtag null.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.models.domain.ItemTag;
import com.alvivex.it.uis.activity.GalleryItemtagActivity;

public class TagTextViewItem extends LinearLayout {

    @Bind(R.id.text_itemtag) TextView text_itemtag;

    public TagTextViewItem(Context context) {
        super(context);
    }

    public TagTextViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagTextViewItem(final Context context, final ItemTag itemTag) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tag_text_view_item, this, true);
        ButterKnife.bind(this);

        // Example: name "bag" and popularity 3 give "bag · 3", which is 7 characters long.
        String itemtagName = itemTag.getName() + " · " + itemTag.getPopularity();

        SpannableString spannableString = new SpannableString(itemtagName);
        // With no prefix symbol, the suffix starts right at the name's length (3..7 in the
        // example). All three spans share that range.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_red))
                , itemTag.getName().length(), (itemtagName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.7f), itemTag.getName().length(), (itemtagName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), itemTag.getName().length(), (itemtagName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        text_itemtag.setText(spannableString);

        // The whole chip is clickable. The listener keeps the constructor's context and itemTag
        // for the call.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryItemtagActivity.start(context, itemTag);
            }
        });
    }
}
