/*
 * Connects SettingsNotificationActivity to its layout: bind looks up each required view in source,
 * stores it in the activity's field and attaches a listener that forwards to an activity method,
 * while unbind clears the stored fields. The push switch forwards its new checked state. The five
 * notification check views all forward to one shared click method with the clicked view as
 * argument, and the back button is wired but never stored. bind must run after the layout is set,
 * because findRequiredView fails on any id missing from source, and the description string names
 * the field or method in that failure message.
 */
package com.alvivex.it.uis.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class SettingsNotificationActivity$$ViewBinder<T extends SettingsNotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_push_notification, "field 'switch_push_notification' and method 'switchPushNotification'");
    target.switch_push_notification = finder.castView(view, R.id.switch_push_notification, "field 'switch_push_notification'");
    ((CompoundButton)view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.switchPushNotification(p1);
        }
      });
    // Kept as a plain View with no cast or listener; the activity only ever changes its
    // visibility.
    view = finder.findRequiredView(source, R.id.part_settings_notification_detail, "field 'part_settings_notification_detail'");
    target.part_settings_notification_detail = view;
    view = finder.findRequiredView(source, R.id.check_notification_nearby, "field 'check_notification_nearby' and method 'checkedNotification'");
    target.check_notification_nearby = finder.castView(view, R.id.check_notification_nearby, "field 'check_notification_nearby'");
    // A debouncing listener ignores a click that arrives right after another handled click, so a
    // quick double tap does not toggle a box twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.checkedNotification(p0);
        }
      });
    // The same forwarding repeats for the other four check views; checkedNotification can tell
    // them apart only through the view passed in.
    view = finder.findRequiredView(source, R.id.check_notification_like, "field 'check_notification_like' and method 'checkedNotification'");
    target.check_notification_like = finder.castView(view, R.id.check_notification_like, "field 'check_notification_like'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.checkedNotification(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.check_notification_scrap, "field 'check_notification_scrap' and method 'checkedNotification'");
    target.check_notification_scrap = finder.castView(view, R.id.check_notification_scrap, "field 'check_notification_scrap'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.checkedNotification(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.check_notification_reply_my, "field 'check_notification_reply_my' and method 'checkedNotification'");
    target.check_notification_reply_my = finder.castView(view, R.id.check_notification_reply_my, "field 'check_notification_reply_my'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.checkedNotification(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.check_notification_reply_with, "field 'check_notification_reply_with' and method 'checkedNotification'");
    target.check_notification_reply_with = finder.castView(view, R.id.check_notification_reply_with, "field 'check_notification_reply_with'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.checkedNotification(p0);
        }
      });
    // The back button is looked up only to attach its listener and is not stored, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_back_settings_notification, "method 'finishActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.finishActivity();
        }
      });
  }

  /**
   * Drops the activity's view references; the listeners remain attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.switch_push_notification = null;
    target.part_settings_notification_detail = null;
    target.check_notification_nearby = null;
    target.check_notification_like = null;
    target.check_notification_scrap = null;
    target.check_notification_reply_my = null;
    target.check_notification_reply_with = null;
  }
}
