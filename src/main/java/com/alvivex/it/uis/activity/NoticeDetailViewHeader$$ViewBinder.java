/*
 * Connects a NoticeDetailViewHeader to its inflated views through ButterKnife. bind looks up the
 * image and the two text views by resource id inside the given source and stores them in the
 * header's fields. unbind clears those same fields.
 */
package com.alvivex.it.uis.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class NoticeDetailViewHeader$$ViewBinder<T extends NoticeDetailViewHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, so the header layout must
    // contain all three ids. castView then checks that the found view fits the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.img_notice_detail, "field 'img_notice_detail'");
    target.img_notice_detail = finder.castView(view, R.id.img_notice_detail, "field 'img_notice_detail'");
    view = finder.findRequiredView(source, R.id.text_title_notice_detail, "field 'text_title_notice_detail'");
    target.text_title_notice_detail = finder.castView(view, R.id.text_title_notice_detail, "field 'text_title_notice_detail'");
    view = finder.findRequiredView(source, R.id.text_content_notice_detail, "field 'text_content_notice_detail'");
    target.text_content_notice_detail = finder.castView(view, R.id.text_content_notice_detail, "field 'text_content_notice_detail'");
  }

  @Override public void unbind(T target) {
    target.img_notice_detail = null;
    target.text_title_notice_detail = null;
    target.text_content_notice_detail = null;
  }
}
