/*
 * Builds a tag chip for a place tag. The constructor taking a PlaceTag inflates the chip layout
 * into this view and shows "name · popularity" with the popularity part styled. On tap it logs an
 * analytics event and opens the gallery for that place tag. The other three constructors only call
 * the superclass and neither inflate nor bind, so text_placetag stays unset for them.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.models.domain.PlaceTag;
import com.alvivex.it.uis.activity.GalleryPlacetagActivity;

public class TagTextViewPlace extends LinearLayout {
    @Bind(R.id.text_placetag)
    TextView text_placetag;

    public TagTextViewPlace(Context context) {
        super(context);
    }

    public TagTextViewPlace(Context mContext, com.alvivex.it.models.domain.PlaceTag mPlaceTag) {
        super(mContext);
        ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_tag_text_view_place, this, true);
        // Binding has to follow inflation, since text_placetag is looked up among the children
        // just attached to this view.
        ButterKnife.bind(this);

        // Example: name "Park" with popularity 42 gives "Park · 42". The spans below start at
        // index name.length(), which is the space before the dot, so the separator and the number
        // are styled but the name is not.
        String placetagName = mPlaceTag.getName() + " · " + mPlaceTag.getPopularity();

        SpannableString spannableString = new SpannableString(placetagName);
        // The three spans cover the same range, so that tail is at once red, 70% of the normal
        // size and bold.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_red)), mPlaceTag.getName().length(), placetagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.7f), mPlaceTag.getName().length(), placetagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), mPlaceTag.getName().length(), placetagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        text_placetag.setText(spannableString);


        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class name of the context that built the chip is sent as the screen label,
                // so the event records where the chip was tapped.
                AnalyticsActor.sendEvent(mContext.getClass().getName(), AnalyticsActor.Category_SnapshotDetailView, AnalyticsActor.Action_GoToOtherTag, AnalyticsActor.Label_Placetag);
                GalleryPlacetagActivity.start(mContext, mPlaceTag);
            }
        });
    }

    public TagTextViewPlace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagTextViewPlace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
