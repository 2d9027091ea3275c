/*
 * Removable hashtag chip for UploadSnapshotActivity, with a sharp sign, the tag name and a delete
 * button. Only the activity constructor inflates the layout, binds the views and wires up the
 * delete button. The standard constructors leave all three fields null.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.uis.activity.UploadSnapshotActivity;

public class TagTextViewHashInCreateNew extends LinearLayout {

    @Bind(R.id.text_sharp_in_create) TextView text_sharp_in_create;
    @Bind(R.id.text_hashtag) TextView text_hashtag;
    @Bind(R.id.btn_delete_hashtag) View btn_delete_hashtag;

    public TagTextViewHashInCreateNew(Context context) {
        super(context);
    }

    public TagTextViewHashInCreateNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextViewHashInCreateNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagTextViewHashInCreateNew(final UploadSnapshotActivity uploadSnapshotActivity, final String hashTagName, Integer color) {
        super((Context) uploadSnapshotActivity);
        LayoutInflater inflater = (LayoutInflater) ((Context) uploadSnapshotActivity).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tag_text_view_hash_in_create, this, true);
        ButterKnife.bind(this);

        // A null color keeps the sharp sign's colour from the layout.
        if (color != null) {
            text_sharp_in_create.setTextColor(color);
        }
        text_hashtag.setText(hashTagName);
        // Deleting does not remove this view itself. It passes the name to the activity's
        // removeHashtag and leaves the rest to that method.
        btn_delete_hashtag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadSnapshotActivity.removeHashtag(hashTagName);
            }
        });
    }
}
