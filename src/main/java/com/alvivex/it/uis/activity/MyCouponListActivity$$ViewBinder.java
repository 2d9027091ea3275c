/*
 * Wires MyCouponListActivity to its layout: finds the coupon list view and stores it in the
 * activity's field, and makes the back button call finishActivity through a debouncing click
 * listener.
 */
package com.alvivex.it.uis.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class MyCouponListActivity$$ViewBinder<T extends com.alvivex.it.uis.activity.MyCouponListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_coupon, "field 'list_coupon'");
    target.list_coupon = finder.castView(view, R.id.list_coupon, "field 'list_coupon'");
    view = finder.findRequiredView(source, R.id.btn_back_coupon_list, "method 'finishActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.finishActivity();
      }
    });
  }

  /**
   * Only the list field is cleared; the back button's listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.list_coupon = null;
  }
}
