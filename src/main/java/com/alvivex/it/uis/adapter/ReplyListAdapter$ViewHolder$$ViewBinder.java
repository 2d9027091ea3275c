/*
 * Binds the ten views of a reply list row into ReplyListAdapter.ViewHolder and clears them again.
 * A single row layout carries three parts: the like summary, one reply and a loading indicator.
 * All three are looked up here so the adapter can show whichever one a position needs. bind
 * requires each id to be present in source. Image and text views are cast to their field types,
 * while plain part containers are assigned as View. unbind nulls every field that bind set.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.uis.view.ChocollitCircleImageView;

public class ReplyListAdapter$ViewHolder$$ViewBinder<T extends ReplyListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.part_like_info, "field 'part_like_info'");
    target.part_like_info = view;
    view = finder.findRequiredView(source, R.id.part_like_list, "field 'part_like_list'");
    target.part_like_list = view;
    view = finder.findRequiredView(source, R.id.img_like_reply_item, "field 'img_like_reply_item'");
    target.img_like_reply_item = finder.castView(view, R.id.img_like_reply_item, "field 'img_like_reply_item'");
    view = finder.findRequiredView(source, R.id.text_like_user_names, "field 'text_like_user_names'");
    target.text_like_user_names = finder.castView(view, R.id.text_like_user_names, "field 'text_like_user_names'");
    view = finder.findRequiredView(source, R.id.part_reply_info, "field 'part_reply_info'");
    target.part_reply_info = view;
    view = finder.findRequiredView(source, R.id.img_profile_reply, "field 'img_profile_reply'");
    // Casts the profile image to the circular image view type declared on the field.
    target.img_profile_reply = finder.castView(view, R.id.img_profile_reply, "field 'img_profile_reply'");
    view = finder.findRequiredView(source, R.id.text_name_reply, "field 'text_name_reply'");
    target.text_name_reply = finder.castView(view, R.id.text_name_reply, "field 'text_name_reply'");
    view = finder.findRequiredView(source, R.id.text_date_reply, "field 'text_date_reply'");
    target.text_date_reply = finder.castView(view, R.id.text_date_reply, "field 'text_date_reply'");
    view = finder.findRequiredView(source, R.id.text_content_reply, "field 'text_content_reply'");
    target.text_content_reply = finder.castView(view, R.id.text_content_reply, "field 'text_content_reply'");
    // Binds the loading part, which the adapter shows on the trailing row while more replies
    // remain.
    view = finder.findRequiredView(source, R.id.part_loading_reply, "field 'part_loading_reply'");
    target.part_loading_reply = view;
  }

  /**
   * Releases all ten references, in the same order that bind assigned them.
   */
  @Override public void unbind(T target) {
    target.part_like_info = null;
    target.part_like_list = null;
    target.img_like_reply_item = null;
    target.text_like_user_names = null;
    target.part_reply_info = null;
    target.img_profile_reply = null;
    target.text_name_reply = null;
    target.text_date_reply = null;
    target.text_content_reply = null;
    target.part_loading_reply = null;
  }
}
