/*
 * Binds the four annotated view fields of the nearby fragment from the inflated layout and wires
 * the change-position button to changePosition through a debouncing click listener. unbind clears
 * the same four fields but leaves the button's listener in place.
 */
package com.alvivex.it.uis.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class MainNearbyFragment$$ViewBinder<T extends com.alvivex.it.uis.activity.MainNearbyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source layout; the quoted string names
    // the field in that error message.
    view = finder.findRequiredView(source, R.id.view_loading_nearby, "field 'view_loading_nearby'");
    target.view_loading_nearby = view;
    view = finder.findRequiredView(source, R.id.text_address_main_nearby, "field 'text_address_main_nearby'");
    // castView casts the found view to the field's declared type, here TextView, and fails with
    // the same description on a type mismatch.
    target.text_address_main_nearby = finder.castView(view, R.id.text_address_main_nearby, "field 'text_address_main_nearby'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_nearby, "field 'swipe_refresh_nearby'");
    target.swipe_refresh_nearby = finder.castView(view, R.id.swipe_refresh_nearby, "field 'swipe_refresh_nearby'");
    view = finder.findRequiredView(source, R.id.list_gallery_nearby, "field 'list_gallery_nearby'");
    target.list_gallery_nearby = finder.castView(view, R.id.list_gallery_nearby, "field 'list_gallery_nearby'");
    view = finder.findRequiredView(source, R.id.btn_change_position_main_nearby, "method 'changePosition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.changePosition();
      }
    });
  }

  @Override public void unbind(T target) {
    target.view_loading_nearby = null;
    target.text_address_main_nearby = null;
    target.swipe_refresh_nearby = null;
    target.list_gallery_nearby = null;
  }
}
