/*
 * Wires the back and OK buttons of EditLocationActivity to its finishActivity and
 * saveLocationAndFinishActivity methods. findRequiredView throws when an id is missing from the
 * layout.
 */
package com.alvivex.it.uis.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class EditLocationActivity$$ViewBinder<T extends EditLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back_edit_location, "method 'finishActivity'");
    // A DebouncingOnClickListener ignores a click that comes right after another, so one tap
    // cannot run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.finishActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok_edit_location, "method 'saveLocationAndFinishActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.saveLocationAndFinishActivity();
      }
    });
  }

  /**
   * Left empty because no view fields are stored on the target.
   */
  @Override public void unbind(T target) {
  }
}
