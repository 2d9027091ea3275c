/*
 * Connects a SettingsActivity's layout to its fields and click handlers. bind looks up each view
 * by resource id through the ButterKnife Finder, stores it on the target, and casts it where the
 * field's declared type is narrower than View. Where a target method is named, bind also attaches
 * a debouncing click listener that calls it. unbind clears the stored fields afterwards. bind must
 * run once the layout holding these ids is in place, since each lookup is required and fails if
 * its id is absent. The listeners capture the target, so they keep calling it for as long as the
 * views hold them.
 */
package com.alvivex.it.uis.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;
import com.alvivex.it.uis.view.ChocollitCircleImageView;

/**
 * The type parameter lets a subclass of SettingsActivity reuse this binder, since every field and
 * method touched here is declared on SettingsActivity.
 */
public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each result is stored or given its listener before
    // the next lookup overwrites it.
    View view;
    // The description string is used only in the error raised when the id is missing from the
    // layout, so it names what was being bound.
    view = finder.findRequiredView(source, R.id.part_other_user_settings, "field 'part_other_user_settings'");
    target.part_other_user_settings = view;
    view = finder.findRequiredView(source, R.id.part_login_user_settings, "field 'part_login_user_settings'");
    target.part_login_user_settings = view;
    view = finder.findRequiredView(source, R.id.text_email_settings, "field 'text_email_settings'");
    // castView turns the found View into the field's declared TextView type, so a different widget
    // under this id makes binding fail instead of storing a wrong type.
    target.text_email_settings = finder.castView(view, R.id.text_email_settings, "field 'text_email_settings'");
    // This view backs both a field and a click method, which is why the description names both.
    view = finder.findRequiredView(source, R.id.text_name_settings, "field 'text_name_settings' and method 'changeName'");
    target.text_name_settings = finder.castView(view, R.id.text_name_settings, "field 'text_name_settings'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls changeName once instead of opening two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.changeName();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_change_photo_settings, "field 'btn_change_photo_settings' and method 'changeProfilePhoto'");
    // Stored without castView because the field is declared as a plain View.
    target.btn_change_photo_settings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.changeProfilePhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.img_profile_settings, "field 'img_profile_settings'");
    target.img_profile_settings = finder.castView(view, R.id.img_profile_settings, "field 'img_profile_settings'");
    view = finder.findRequiredView(source, R.id.text_password_changed_time, "field 'text_password_changed_time'");
    target.text_password_changed_time = finder.castView(view, R.id.text_password_changed_time, "field 'text_password_changed_time'");
    view = finder.findRequiredView(source, R.id.btn_change_password_settings, "field 'btn_change_password_settings' and method 'changePassword'");
    target.btn_change_password_settings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.changePassword();
      }
    });
    // These four views are only stored and get no listener; SettingsActivity toggles their
    // visibility.
    view = finder.findRequiredView(source, R.id.line_change_password_settings, "field 'line_change_password_settings'");
    target.line_change_password_settings = view;
    view = finder.findRequiredView(source, R.id.icon_chocollit, "field 'icon_chocollit'");
    target.icon_chocollit = view;
    view = finder.findRequiredView(source, R.id.icon_facebook, "field 'icon_facebook'");
    target.icon_facebook = view;
    view = finder.findRequiredView(source, R.id.icon_google_plus, "field 'icon_google_plus'");
    target.icon_google_plus = view;
    // The listener fires on every tap; whether an update actually starts is decided inside
    // updateApplicationifNeed.
    view = finder.findRequiredView(source, R.id.btn_version_info_settings, "field 'btn_version_info_settings' and method 'updateApplicationifNeed'");
    target.btn_version_info_settings = finder.castView(view, R.id.btn_version_info_settings, "field 'btn_version_info_settings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.updateApplicationifNeed();
      }
    });
    // From here on, views are bound only for their clicks and no field holds them, which is why
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_back_settings, "method 'finishActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.finishActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_settings, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_delete_account, "method 'deleteAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.deleteAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_settings_notification, "method 'settingsNotification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.settingsNotification();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_show_policy_settings, "method 'showPolicy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showPolicy();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_show_open_source_license, "method 'showOpenSourceLicense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showOpenSourceLicense();
      }
    });
  }

  /**
   * Clears each field that bind set, in the same order, so the target holds no views afterwards;
   * the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.part_other_user_settings = null;
    target.part_login_user_settings = null;
    target.text_email_settings = null;
    target.text_name_settings = null;
    target.btn_change_photo_settings = null;
    target.img_profile_settings = null;
    target.text_password_changed_time = null;
    target.btn_change_password_settings = null;
    target.line_change_password_settings = null;
    target.icon_chocollit = null;
    target.icon_facebook = null;
    target.icon_google_plus = null;
    target.btn_version_info_settings = null;
  }
}
