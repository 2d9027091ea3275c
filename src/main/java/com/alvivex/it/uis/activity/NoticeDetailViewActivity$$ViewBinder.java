/*
 * Connects NoticeDetailViewActivity's fields to views found by id in the layout and routes clicks
 * to its methods. Each findRequiredView call requires its view to exist, castView gives the typed
 * field, and five clickable views get DebouncingOnClickListeners that call likeNotice,
 * createReply, sendReply, finishActivity and cancelCreateReply. unbind nulls every stored field so
 * the activity stops holding the views.
 */
package com.alvivex.it.uis.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class NoticeDetailViewActivity$$ViewBinder<T extends com.alvivex.it.uis.activity.NoticeDetailViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_notice_reply, "field 'list_notice_reply'");
    target.list_notice_reply = finder.castView(view, R.id.list_notice_reply, "field 'list_notice_reply'");
    view = finder.findRequiredView(source, R.id.part_create_reply, "field 'part_create_reply'");
    target.part_create_reply = view;
    // The id and the field name differ here: the view with id part_sub_buttons_notice_detail fills
    // part_sub_buttons; the string is the description used when the view is missing or of the
    // wrong type.
    view = finder.findRequiredView(source, R.id.part_sub_buttons_notice_detail, "field 'part_sub_buttons'");
    target.part_sub_buttons = view;
    view = finder.findRequiredView(source, R.id.btn_like_notice_detail, "field 'btn_like_notice_detail' and method 'likeNotice'");
    // Plain View fields take the found view directly without castView, since no narrowing is
    // needed.
    target.btn_like_notice_detail = view;
    // The like button is both stored and clickable; the debouncing listener ignores rapid repeat
    // clicks, so one tap does not start two like requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.likeNotice();
      }
    });
    view = finder.findRequiredView(source, R.id.img_like_notice_detail, "field 'img_like_notice_detail'");
    target.img_like_notice_detail = finder.castView(view, R.id.img_like_notice_detail, "field 'img_like_notice_detail'");
    view = finder.findRequiredView(source, R.id.text_like_notice_detail, "field 'text_like_notice_detail'");
    target.text_like_notice_detail = finder.castView(view, R.id.text_like_notice_detail, "field 'text_like_notice_detail'");
    view = finder.findRequiredView(source, R.id.btn_reply_notice_detail, "field 'btn_reply_notice_detail' and method 'createReply'");
    target.btn_reply_notice_detail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.createReply();
      }
    });
    view = finder.findRequiredView(source, R.id.img_reply_notice_detail, "field 'img_reply_notice_detail'");
    target.img_reply_notice_detail = finder.castView(view, R.id.img_reply_notice_detail, "field 'img_reply_notice_detail'");
    view = finder.findRequiredView(source, R.id.text_reply_notice_detail, "field 'text_reply_notice_detail'");
    target.text_reply_notice_detail = finder.castView(view, R.id.text_reply_notice_detail, "field 'text_reply_notice_detail'");
    view = finder.findRequiredView(source, R.id.edit_reply, "field 'edit_reply'");
    target.edit_reply = finder.castView(view, R.id.edit_reply, "field 'edit_reply'");
    view = finder.findRequiredView(source, R.id.btn_send_reply, "field 'btn_send_reply' and method 'sendReply'");
    // Cast to Button so the activity can enable and disable it while a reply is being posted.
    target.btn_send_reply = finder.castView(view, R.id.btn_send_reply, "field 'btn_send_reply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.sendReply();
      }
    });
    view = finder.findRequiredView(source, R.id.part_loading_notice_detail, "field 'part_loading_notice_detail'");
    target.part_loading_notice_detail = view;
    // Views used only for clicks, such as the back and cancel buttons, are not stored, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_back_notice_detail_view, "method 'finishActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.finishActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel_create_reply, "method 'cancelCreateReply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.cancelCreateReply();
      }
    });
  }

  /**
   * The click listeners stay on the views; only the activity's references are dropped.
   */
  @Override public void unbind(T target) {
    target.list_notice_reply = null;
    target.part_create_reply = null;
    target.part_sub_buttons = null;
    target.btn_like_notice_detail = null;
    target.img_like_notice_detail = null;
    target.text_like_notice_detail = null;
    target.btn_reply_notice_detail = null;
    target.img_reply_notice_detail = null;
    target.text_reply_notice_detail = null;
    target.edit_reply = null;
    target.btn_send_reply = null;
    target.part_loading_notice_detail = null;
  }
}
