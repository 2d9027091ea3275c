/*
 * Read-only hashtag chip showing "#name · popularity", styled with spans, that opens the hashtag
 * gallery when tapped. Only the HashTag constructor inflates the layout and binds text_hashtag.
 * The three standard constructors leave the field null and show no text.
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
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.models.domain.HashTag;
import com.alvivex.it.uis.activity.GalleryHashtagActivity;

public class TagTextViewHash extends LinearLayout {

    @Bind(R.id.text_hashtag) TextView text_hashtag;

    public TagTextViewHash(Context context) {
        super(context);
    }

    public TagTextViewHash(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextViewHash(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagTextViewHash(final Context context, final HashTag hashTag) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tag_text_view_hash, this, true);
        ButterKnife.bind(this);

        // Example: name "cafe" and popularity 12 give "#cafe · 12", which is 10 characters long.
        String hashtagName = "#" + hashTag.getName() + " · " + hashTag.getPopularity();

        SpannableString spannableString = new SpannableString(hashtagName);
        // Grays the leading "#" only, at range 0..1.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wp_gray_120))
                , 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span and the two after it cover name length + 1 to the end, which is " ·
        // popularity" (5..10 in the example). That part becomes red, 70% size and bold.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_red))
                , hashTag.getName().length() + 1, (hashtagName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.7f), hashTag.getName().length() + 1, (hashtagName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), hashTag.getName().length() + 1, (hashtagName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        text_hashtag.setText(spannableString);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before navigation, and the screen label comes from
                // the hosting context's class name.
                AnalyticsActor.sendEvent(context.getClass().getName(),
                        AnalyticsActor.Category_SnapshotDetailView, AnalyticsActor.Action_GoToOtherTag, AnalyticsActor.Label_Hashtag);
                GalleryHashtagActivity.start(context, hashTag);
            }
        });
    }
}
