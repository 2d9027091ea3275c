/*
 * Fills the chat screen's four view fields from the given source and casts each to the target
 * field's type. Clicks on the send and back buttons are routed through debouncing listeners to
 * sendTagChat and finishActivity. unbind clears the fields but leaves the listeners on the views.
 */
package com.alvivex.it.uis.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class TagChatActivity$$ViewBinder<T extends com.alvivex.it.uis.activity.TagChatActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_back_tag_chat, "field 'text_back_tag_chat'");
    target.text_back_tag_chat = finder.castView(view, R.id.text_back_tag_chat, "field 'text_back_tag_chat'");
    view = finder.findRequiredView(source, R.id.list_tag_chat, "field 'list_tag_chat'");
    target.list_tag_chat = finder.castView(view, R.id.list_tag_chat, "field 'list_tag_chat'");
    view = finder.findRequiredView(source, R.id.edit_tag_chat, "field 'edit_tag_chat'");
    target.edit_tag_chat = finder.castView(view, R.id.edit_tag_chat, "field 'edit_tag_chat'");
    // One lookup serves both the field and the click handler, so the description names both for
    // the error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.btn_send_tag_chat, "field 'btn_send_tag_chat' and method 'sendTagChat'");
    target.btn_send_tag_chat = finder.castView(view, R.id.btn_send_tag_chat, "field 'btn_send_tag_chat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendTagChat();
      }
    });
    // The back button is looked up only for its click, so no field holds it and unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.btn_back_tag_chat, "method 'finishActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishActivity();
      }
    });
  }

  public void unbind(T target) {
    target.text_back_tag_chat = null;
    target.list_tag_chat = null;
    target.edit_tag_chat = null;
    target.btn_send_tag_chat = null;
  }
}
