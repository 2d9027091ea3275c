/*
 * Copies view references from an inflated chat row into the nine fields of a
 * TagChatListAdapter.ViewHolder, and clears them again on unbind. bind looks up each id under the
 * source and assigns the result to the matching field, casting it where the field is narrower than
 * View. unbind sets every field back to null. Every lookup is required, so the row layout must
 * contain all nine ids.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class TagChatListAdapter$ViewHolder$$ViewBinder<T extends TagChatListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails when its id is not found under source. A layout lacking any
   * of these ids therefore fails here rather than later through a null field, and the quoted text
   * names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.part_left_burble, "field 'part_left_burble'");
    // The three part_ fields are declared as plain View, so the found view is assigned without
    // castView.
    target.part_left_burble = view;
    view = finder.findRequiredView(source, R.id.img_profile_left_burble, "field 'img_profile_left_burble'");
    target.img_profile_left_burble = finder.castView(view, R.id.img_profile_left_burble, "field 'img_profile_left_burble'");
    view = finder.findRequiredView(source, R.id.text_name_left_burble, "field 'text_name_left_burble'");
    target.text_name_left_burble = finder.castView(view, R.id.text_name_left_burble, "field 'text_name_left_burble'");
    view = finder.findRequiredView(source, R.id.text_date_left_burble, "field 'text_date_left_burble'");
    target.text_date_left_burble = finder.castView(view, R.id.text_date_left_burble, "field 'text_date_left_burble'");
    view = finder.findRequiredView(source, R.id.text_content_left_burble, "field 'text_content_left_burble'");
    target.text_content_left_burble = finder.castView(view, R.id.text_content_left_burble, "field 'text_content_left_burble'");
    view = finder.findRequiredView(source, R.id.part_right_burble, "field 'part_right_burble'");
    target.part_right_burble = view;
    view = finder.findRequiredView(source, R.id.text_content_right_burble, "field 'text_content_right_burble'");
    target.text_content_right_burble = finder.castView(view, R.id.text_content_right_burble, "field 'text_content_right_burble'");
    view = finder.findRequiredView(source, R.id.text_date_right_burble, "field 'text_date_right_burble'");
    target.text_date_right_burble = finder.castView(view, R.id.text_date_right_burble, "field 'text_date_right_burble'");
    view = finder.findRequiredView(source, R.id.part_loading_tag_chat, "field 'part_loading_tag_chat'");
    target.part_loading_tag_chat = view;
  }

  /**
   * Nulls the same nine fields that bind set, which drops the holder's references to the row's
   * views.
   */
  @Override public void unbind(T target) {
    target.part_left_burble = null;
    target.img_profile_left_burble = null;
    target.text_name_left_burble = null;
    target.text_date_left_burble = null;
    target.text_content_left_burble = null;
    target.part_right_burble = null;
    target.text_content_right_burble = null;
    target.text_date_right_burble = null;
    target.part_loading_tag_chat = null;
  }
}
