/*
 * Wires MainActivity's layout views into its fields when ButterKnife.bind runs. It also attaches
 * click handlers for the notification, create-snapshot and search buttons, each wrapped in a
 * DebouncingOnClickListener that suppresses rapid repeat clicks. unbind nulls the six fields.
 */
package com.alvivex.it.uis.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class MainActivity$$ViewBinder<T extends com.alvivex.it.uis.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coordinator_layout_main, "field 'coordinator_layout_main'");
    target.coordinator_layout_main = finder.castView(view, R.id.coordinator_layout_main, "field 'coordinator_layout_main'");
    view = finder.findRequiredView(source, R.id.app_bar_main, "field 'app_bar_main'");
    target.app_bar_main = finder.castView(view, R.id.app_bar_main, "field 'app_bar_main'");
    // The description names both the field and the click method, so a missing id reports both. The
    // field is a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.btn_notification_main, "field 'btn_notification_main' and method 'goToNotificationListActivity'");
    target.btn_notification_main = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // target is final so the anonymous listener can call back into the activity after bind
        // returns.
        target.goToNotificationListActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_main, "field 'tab_main'");
    target.tab_main = finder.castView(view, R.id.tab_main, "field 'tab_main'");
    view = finder.findRequiredView(source, R.id.view_pager_main, "field 'view_pager_main'");
    target.view_pager_main = finder.castView(view, R.id.view_pager_main, "field 'view_pager_main'");
    view = finder.findRequiredView(source, R.id.fab_create_snapshot, "field 'fab_create_snapshot' and method 'goToCreateSnapshotActivity'");
    target.fab_create_snapshot = finder.castView(view, R.id.fab_create_snapshot, "field 'fab_create_snapshot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goToCreateSnapshotActivity();
      }
    });
    // btn_search_main is looked up only to attach goToSearchActivity. It has no field, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_search_main, "method 'goToSearchActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goToSearchActivity();
      }
    });
  }

  /**
   * Only the fields are reset; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.coordinator_layout_main = null;
    target.app_bar_main = null;
    target.btn_notification_main = null;
    target.tab_main = null;
    target.view_pager_main = null;
    target.fab_create_snapshot = null;
  }
}
