/*
 * Header view that shows a notice's photo, title and body. The activity-taking constructor
 * inflates the header layout into this LinearLayout, binds the three views with ButterKnife and,
 * when a notice is given, fills them through setNoticeData. The other three constructors only call
 * the superclass, so they neither inflate nor bind.
 */
package com.alvivex.it.uis.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.Notice;
import com.alvivex.it.utils.Option;

public class NoticeDetailViewHeader extends LinearLayout {
    String TAG = this.getClass().getName();

    @Bind(R.id.img_notice_detail)
    ImageView img_notice_detail;

    @Bind(R.id.text_title_notice_detail)
    TextView text_title_notice_detail;

    @Bind(R.id.text_content_notice_detail)
    TextView text_content_notice_detail;

    Option<User> user;

    Notice thisNotice;

    NoticeDetailViewActivity activity;

    public NoticeDetailViewHeader(Context context) {
        super(context);
    }

    public NoticeDetailViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeDetailViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoticeDetailViewHeader(NoticeDetailViewActivity activity, Notice thisNotice) {
        super(activity);
        this.activity = activity;
        this.thisNotice = thisNotice;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching with true makes this layout the parent of the inflated views, which
        // ButterKnife.bind(this) then searches. Binding before inflating would find none of the
        // ids.
        inflater.inflate(R.layout.activity_notice_detail_header_view, this, true);
        ButterKnife.bind(this);

        if (this.thisNotice != null) {
            setNoticeData(this.thisNotice);
        }
    }

    /**
     * Needs the views to be bound first, so call it only on an instance built by the activity
     * constructor. The notice is stored and then dereferenced at once, so a null notice throws a
     * NullPointerException at the photo request.
     */
    public void setNoticeData(Notice thisNotice) {
        this.thisNotice = thisNotice;
        this.thisNotice.getPhotoRequest(false).into(img_notice_detail);
        text_title_notice_detail.setText(this.thisNotice.getTitle());
        text_content_notice_detail.setText(this.thisNotice.getText());
    }
}
