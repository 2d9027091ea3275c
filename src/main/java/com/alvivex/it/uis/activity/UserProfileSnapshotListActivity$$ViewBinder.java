/*
 * Connects the snapshot list screen's views to its fields. bind finds each required view by id in
 * source, stores the loading view as a plain View and casts the refresh layout and list to their
 * field types, then makes the back button call finishActivity through a debouncing click listener;
 * unbind sets the three fields back to null.
 */
package com.alvivex.it.uis.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class UserProfileSnapshotListActivity$$ViewBinder<T extends com.alvivex.it.uis.activity.UserProfileSnapshotListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_loading_user_profile_snapshot_list, "field 'view_loading_user_profile_snapshot_list'");
    // No cast is needed here because the target field is declared as View.
    target.view_loading_user_profile_snapshot_list = view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_user_profile_snapshot_list, "field 'swipe_refresh_user_profile_snapshot_list'");
    target.swipe_refresh_user_profile_snapshot_list = finder.castView(view, R.id.swipe_refresh_user_profile_snapshot_list, "field 'swipe_refresh_user_profile_snapshot_list'");
    view = finder.findRequiredView(source, R.id.list_user_profile_snapshot_list, "field 'list_user_profile_snapshot_list'");
    target.list_user_profile_snapshot_list = finder.castView(view, R.id.list_user_profile_snapshot_list, "field 'list_user_profile_snapshot_list'");
    // The description names the bound method, so a missing back button is reported against
    // finishActivity rather than a field.
    view = finder.findRequiredView(source, R.id.btn_back_user_profile_snapshot_list, "method 'finishActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishActivity();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.view_loading_user_profile_snapshot_list = null;
    target.swipe_refresh_user_profile_snapshot_list = null;
    target.list_user_profile_snapshot_list = null;
  }
}
