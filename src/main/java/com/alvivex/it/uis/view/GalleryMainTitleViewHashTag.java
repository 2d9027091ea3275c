/*
 * The title header of a gallery screen. It inflates its layout, binds the image and text through
 * ButterKnife, and then shows either a hashtag title or a plain item tag name. Behind the title it
 * puts a background photo taken from a tag card or a snapshot card. Every constructor runs setUI,
 * so the fields are bound before any setter can run.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.models.domain.TagCard;

public class GalleryMainTitleViewHashTag extends RelativeLayout {

    @Bind(R.id.img_gallery_main_title_gradation)
    ImageView img_gallery_main_title_gradation;
    @Bind(R.id.text_title_gallery_main_title)
    TextView text_title;

    Context context;

    public GalleryMainTitleViewHashTag(Context context) {
        super(context);
        setUI(context);
    }

    public GalleryMainTitleViewHashTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUI(context);
    }

    public GalleryMainTitleViewHashTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUI(context);
    }

    private void setUI(Context context) {
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_gallery_main_title_hashtag, this, true);

        // Binding must follow the inflate, because ButterKnife looks up the ids among the children
        // just added.
        ButterKnife.bind(this);
    }

    public void setHashTagName(String strHashTagName) {
        // The name is appended directly after the hashtag_head string, with no separator.
        text_title.setText(getResources().getString(R.string.hashtag_head) + strHashTagName);
    }

    public void setItemTagName(String strItemTagName) {
        text_title.setText(strItemTagName);
    }

    public void setBackgroundPhoto(TagCard tagCard) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the card
        // color fills the background behind whatever the photo request loads into the image.
        img_gallery_main_title_gradation.setBackgroundColor(Color.parseColor(tagCard.getColor()));
        tagCard.getPhotoRequest(true).into(img_gallery_main_title_gradation);
    }

    public void setBackgroundPhoto(SnapshotCard snapshotCard) {
        img_gallery_main_title_gradation.setBackgroundColor(Color.parseColor(snapshotCard.getColor()));
        // Same as the tag card overload; the photo request gets true as its argument.
        snapshotCard.getPhotoRequest(true).into(img_gallery_main_title_gradation);
    }
}
