/*
 * Wires the views inside a ProfileHeaderView to its fields and click handlers when ButterKnife
 * binds it. bind looks up each id in the source with findRequiredView, casts the view to the
 * field's type where needed and stores it on the target. Three ids also get debouncing click
 * listeners that call goToSettings, editPhoto and showAllSnapshots on the target. unbind sets the
 * eleven view fields back to null.
 */
package com.alvivex.it.uis.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class ProfileHeaderView$$ViewBinder<T extends ProfileHeaderView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field or method bound to the id, and findRequiredView
   * reports it when that id is missing from the source, so every id here must exist in the
   * inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_name_main_profile, "field 'text_name_main_profile'");
    target.text_name_main_profile = finder.castView(view, R.id.text_name_main_profile, "field 'text_name_main_profile'");
    view = finder.findRequiredView(source, R.id.text_detail_main_profile, "field 'text_detail_main_profile'");
    target.text_detail_main_profile = finder.castView(view, R.id.text_detail_main_profile, "field 'text_detail_main_profile'");
    view = finder.findRequiredView(source, R.id.btn_setting_main_profile, "field 'btn_setting_main_profile' and method 'goToSettings'");
    target.btn_setting_main_profile = finder.castView(view, R.id.btn_setting_main_profile, "field 'btn_setting_main_profile'");
    // A DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap opens the settings screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.img_profile_main_profile, "field 'img_profile_main_profile'");
    target.img_profile_main_profile = finder.castView(view, R.id.img_profile_main_profile, "field 'img_profile_main_profile'");
    view = finder.findRequiredView(source, R.id.btn_edit_photo_main_profile, "field 'btn_edit_photo_main_profile' and method 'editPhoto'");
    // The field is declared as a plain View, so the found view is stored without a cast.
    target.btn_edit_photo_main_profile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.text_posting_count_main_profile, "field 'text_posting_count_main_profile'");
    target.text_posting_count_main_profile = finder.castView(view, R.id.text_posting_count_main_profile, "field 'text_posting_count_main_profile'");
    view = finder.findRequiredView(source, R.id.text_like_count_main_profile, "field 'text_like_count_main_profile'");
    target.text_like_count_main_profile = finder.castView(view, R.id.text_like_count_main_profile, "field 'text_like_count_main_profile'");
    view = finder.findRequiredView(source, R.id.text_follower_count_main_profile, "field 'text_follower_count_main_profile'");
    target.text_follower_count_main_profile = finder.castView(view, R.id.text_follower_count_main_profile, "field 'text_follower_count_main_profile'");
    view = finder.findRequiredView(source, R.id.btn_follow_user, "field 'btn_follow_user'");
    target.btn_follow_user = finder.castView(view, R.id.btn_follow_user, "field 'btn_follow_user'");
    view = finder.findRequiredView(source, R.id.part_hot_chocollit_main_profile, "field 'part_hot_chocollit_main_profile'");
    target.part_hot_chocollit_main_profile = view;
    view = finder.findRequiredView(source, R.id.list_hot_chocollit_main_profile, "field 'list_hot_chocollit_main_profile'");
    target.list_hot_chocollit_main_profile = finder.castView(view, R.id.list_hot_chocollit_main_profile, "field 'list_hot_chocollit_main_profile'");
    // This id has no field, only a click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_show_all_snapshot_of_user, "method 'showAllSnapshots'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showAllSnapshots();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views and still refer
   * to the target.
   */
  @Override public void unbind(T target) {
    target.text_name_main_profile = null;
    target.text_detail_main_profile = null;
    target.btn_setting_main_profile = null;
    target.img_profile_main_profile = null;
    target.btn_edit_photo_main_profile = null;
    target.text_posting_count_main_profile = null;
    target.text_like_count_main_profile = null;
    target.text_follower_count_main_profile = null;
    target.btn_follow_user = null;
    target.part_hot_chocollit_main_profile = null;
    target.list_hot_chocollit_main_profile = null;
  }
}
