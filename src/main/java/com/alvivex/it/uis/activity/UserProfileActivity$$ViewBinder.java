/*
 * Wires the profile screen's views into its fields. bind looks up each required view by id in
 * source, casts it to the field's type and stores it on target, then gives the back button a
 * debouncing click listener that calls finishActivity; unbind clears the three view fields.
 */
package com.alvivex.it.uis.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class UserProfileActivity$$ViewBinder<T extends com.alvivex.it.uis.activity.UserProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, so each of these views must exist
    // in the inflated layout.
    view = finder.findRequiredView(source, R.id.text_back_user_profile, "field 'text_back_user_profile'");
    target.text_back_user_profile = finder.castView(view, R.id.text_back_user_profile, "field 'text_back_user_profile'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_user_profile, "field 'swipe_refresh_user_profile'");
    target.swipe_refresh_user_profile = finder.castView(view, R.id.swipe_refresh_user_profile, "field 'swipe_refresh_user_profile'");
    view = finder.findRequiredView(source, R.id.list_user_profile, "field 'list_user_profile'");
    target.list_user_profile = finder.castView(view, R.id.list_user_profile, "field 'list_user_profile'");
    view = finder.findRequiredView(source, R.id.btn_back_user_profile, "method 'finishActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishActivity();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.text_back_user_profile = null;
    target.swipe_refresh_user_profile = null;
    target.list_user_profile = null;
  }
}
