/*
 * Wires three buttons of the map screen to its methods through debouncing click listeners: both
 * the back and the OK button call finishActivity, and the search button calls searchNewArea.
 * unbind has nothing to clear because no view fields are bound.
 */
package com.alvivex.it.uis.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class MainNearbyMapActivity$$ViewBinder<T extends com.alvivex.it.uis.activity.MainNearbyMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the bound method in the error thrown when the view is missing.
    view = finder.findRequiredView(source, R.id.btn_back_edit_location, "method 'finishActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.finishActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok_edit_location, "method 'finishActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.finishActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_search_this_area, "method 'searchNewArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.searchNewArea();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
