/*
 * Wires SettingsPolicyActivity's buttons to its methods: the back button to finishActivity and the
 * three policy buttons to showPolicy1, showPolicy2 and showPolicy3 in that order. No view is kept
 * in a field, so unbind is empty.
 */
package com.alvivex.it.uis.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class SettingsPolicyActivity$$ViewBinder<T extends SettingsPolicyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id, so the layout must contain all four buttons.
    view = finder.findRequiredView(source, R.id.btn_back_policy, "method 'finishActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.finishActivity();
        }
      });
    // Only the id decides which numbered method runs, so swapping ids here changes which document
    // opens.
    view = finder.findRequiredView(source, R.id.btn_show_policy_terms_of_service, "method 'showPolicy1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showPolicy1();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_show_policy_terms_of_location_service, "method 'showPolicy2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showPolicy2();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_show_policy_privacy, "method 'showPolicy3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showPolicy3();
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
