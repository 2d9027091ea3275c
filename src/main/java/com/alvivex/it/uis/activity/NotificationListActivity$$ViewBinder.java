/*
 * Binds a NotificationListActivity to its views. It stores the list view in the activity and wires
 * the back button so that a click calls finishActivity. unbind clears only the list field, because
 * the button is never stored.
 */
package com.alvivex.it.uis.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class NotificationListActivity$$ViewBinder<T extends NotificationListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_notification_list, "field 'list_notification_list'");
    target.list_notification_list = finder.castView(view, R.id.list_notification_list, "field 'list_notification_list'");
    view = finder.findRequiredView(source, R.id.btn_back_notification_list, "method 'finishActivity'");
    // DebouncingOnClickListener drops clicks that arrive right after an earlier one, so rapid taps
    // on back reach finishActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finishActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.list_notification_list = null;
  }
}
