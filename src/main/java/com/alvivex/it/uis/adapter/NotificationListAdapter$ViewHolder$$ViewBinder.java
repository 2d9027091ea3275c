/*
 * Fills the notification row holder's seven view fields by looking each one up by id inside a
 * source view, and clears the same seven fields on unbind. Plain View fields take the found view
 * directly, while the image and text fields go through castView to reach their widget types.
 * ButterKnife.bind, called from the holder's constructor, reaches this class through its name.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.uis.view.ChocollitCircleImageView;

public class NotificationListAdapter$ViewHolder$$ViewBinder<T extends NotificationListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the source, and the quoted field description
   * goes into that failure message, so every id listed here must exist in the row layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.part_have_no_notification, "field 'part_have_no_notification'");
    target.part_have_no_notification = view;
    view = finder.findRequiredView(source, R.id.part_notification, "field 'part_notification'");
    target.part_notification = view;
    view = finder.findRequiredView(source, R.id.img_profile_notification, "field 'img_profile_notification'");
    target.img_profile_notification = finder.castView(view, R.id.img_profile_notification, "field 'img_profile_notification'");
    view = finder.findRequiredView(source, R.id.circle_new_notification, "field 'circle_new_notification'");
    target.circle_new_notification = view;
    view = finder.findRequiredView(source, R.id.text_content_notification, "field 'text_content_notification'");
    target.text_content_notification = finder.castView(view, R.id.text_content_notification, "field 'text_content_notification'");
    view = finder.findRequiredView(source, R.id.text_date_notification, "field 'text_date_notification'");
    target.text_date_notification = finder.castView(view, R.id.text_date_notification, "field 'text_date_notification'");
    view = finder.findRequiredView(source, R.id.part_loading_notification, "field 'part_loading_notification'");
    target.part_loading_notification = view;
  }

  /**
   * Nulls exactly the fields that bind set, so the holder stops referring to the row's views.
   */
  @Override public void unbind(T target) {
    target.part_have_no_notification = null;
    target.part_notification = null;
    target.img_profile_notification = null;
    target.circle_new_notification = null;
    target.text_content_notification = null;
    target.text_date_notification = null;
    target.part_loading_notification = null;
  }
}
