/*
 * Connects LoginActivity's view fields and click handlers to the inflated layout, and clears those
 * fields again. bind looks up each view by resource id through the Finder. Where the field type is
 * narrower than View it casts the view, then stores it on the target. For ids tied to a handler it
 * attaches a debouncing click listener that calls the matching target method. unbind is meant to
 * follow bind. It nulls only the sixteen view fields; the click listeners attached in bind stay on
 * the views.
 */
package com.alvivex.it.uis.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

/**
 * The type bound T must be LoginActivity or a subclass, because every field and handler used here
 * is declared on that activity.
 */
public class LoginActivity$$ViewBinder<T extends com.alvivex.it.uis.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws with its quoted description when the id is absent from the
   * searched source. A layout missing any of these ids therefore fails during binding instead of
   * leaving a null field for later code to trip on.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, because this one view feeds the field
    // and also gets a click listener.
    view = finder.findRequiredView(source, R.id.btn_x_login, "field 'btn_x_login' and method 'finishActivity'");
    // castView converts the found View to the field's declared type, ImageButton here, and uses
    // the same id and description if the cast fails.
    target.btn_x_login = finder.castView(view, R.id.btn_x_login, "field 'btn_x_login'");
    // DebouncingOnClickListener ignores a click that arrives before the main thread has run the
    // re-enable step posted by the previous click. This applies across all views using that
    // listener type, so rapid double taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishActivity();
      }
    });
    // These three fields are declared as plain View on the activity, so the found view is stored
    // without a cast.
    view = finder.findRequiredView(source, R.id.scroll_view_login, "field 'scroll_view_login'");
    target.scroll_view_login = view;
    view = finder.findRequiredView(source, R.id.part_full_height_view_login, "field 'part_full_height_view_login'");
    target.part_full_height_view_login = view;
    view = finder.findRequiredView(source, R.id.view_flipper_login, "field 'view_flipper_login'");
    target.view_flipper_login = finder.castView(view, R.id.view_flipper_login, "field 'view_flipper_login'");
    view = finder.findRequiredView(source, R.id.view_loading_login, "field 'view_loading_login'");
    target.view_loading_login = view;
    view = finder.findRequiredView(source, R.id.edit_email_sign_up_page, "field 'edit_email_sign_up_page'");
    target.edit_email_sign_up_page = finder.castView(view, R.id.edit_email_sign_up_page, "field 'edit_email_sign_up_page'");
    view = finder.findRequiredView(source, R.id.message_email_sign_up_page, "field 'message_email_sign_up_page'");
    target.message_email_sign_up_page = finder.castView(view, R.id.message_email_sign_up_page, "field 'message_email_sign_up_page'");
    view = finder.findRequiredView(source, R.id.edit_password_sign_up_page, "field 'edit_password_sign_up_page'");
    target.edit_password_sign_up_page = finder.castView(view, R.id.edit_password_sign_up_page, "field 'edit_password_sign_up_page'");
    view = finder.findRequiredView(source, R.id.message_password_sign_up_page, "field 'message_password_sign_up_page'");
    target.message_password_sign_up_page = finder.castView(view, R.id.message_password_sign_up_page, "field 'message_password_sign_up_page'");
    view = finder.findRequiredView(source, R.id.edit_password_confirm_sign_up_page, "field 'edit_password_confirm_sign_up_page'");
    target.edit_password_confirm_sign_up_page = finder.castView(view, R.id.edit_password_confirm_sign_up_page, "field 'edit_password_confirm_sign_up_page'");
    view = finder.findRequiredView(source, R.id.message_password_confirm_sign_up_page, "field 'message_password_confirm_sign_up_page'");
    target.message_password_confirm_sign_up_page = finder.castView(view, R.id.message_password_confirm_sign_up_page, "field 'message_password_confirm_sign_up_page'");
    view = finder.findRequiredView(source, R.id.edit_name_sign_up_page, "field 'edit_name_sign_up_page'");
    target.edit_name_sign_up_page = finder.castView(view, R.id.edit_name_sign_up_page, "field 'edit_name_sign_up_page'");
    // The sign-up confirm button is both a field, whose enabled state and background the activity
    // changes, and a click target.
    view = finder.findRequiredView(source, R.id.btn_ok_sign_up_page, "field 'btn_ok_sign_up_page' and method 'signUp'");
    target.btn_ok_sign_up_page = finder.castView(view, R.id.btn_ok_sign_up_page, "field 'btn_ok_sign_up_page'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_email_login_page, "field 'edit_email_login_page'");
    target.edit_email_login_page = finder.castView(view, R.id.edit_email_login_page, "field 'edit_email_login_page'");
    view = finder.findRequiredView(source, R.id.edit_password_login_page, "field 'edit_password_login_page'");
    target.edit_password_login_page = finder.castView(view, R.id.edit_password_login_page, "field 'edit_password_login_page'");
    view = finder.findRequiredView(source, R.id.btn_ok_login_page, "field 'btn_ok_login_page' and method 'login'");
    target.btn_ok_login_page = finder.castView(view, R.id.btn_ok_login_page, "field 'btn_ok_login_page'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // Ids bound only to a method have no field on the target; the view is looked up just to attach
    // the listener.
    view = finder.findRequiredView(source, R.id.btn_sign_up_with_email, "method 'goToSignUpPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSignUpPage();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_go_to_login_page, "method 'goToLoginPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToLoginPage();
      }
    });
    // Both back buttons route to the same backToMainPage, so either one returns the flipper to its
    // first child.
    view = finder.findRequiredView(source, R.id.btn_back_login, "method 'backToMainPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToMainPage();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back_sign_up_page, "method 'backToMainPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToMainPage();
      }
    });
    // Both Google+ buttons share clickButtonGooglePlusLogin, so sign-up and login start the same
    // connection flow.
    view = finder.findRequiredView(source, R.id.btn_sign_up_with_google_plus, "method 'clickButtonGooglePlusLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButtonGooglePlusLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_google_plus_login, "method 'clickButtonGooglePlusLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButtonGooglePlusLogin();
      }
    });
    // The policy button only opens another screen and has no field.
    view = finder.findRequiredView(source, R.id.btn_show_policy_login, "method 'showPolicy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPolicy();
      }
    });
  }

  /**
   * Nulls the sixteen bound fields, in the same order bind set them. Views that were bound to
   * methods only have no field here, and no listener is removed.
   */
  @Override public void unbind(T target) {
    target.btn_x_login = null;
    target.scroll_view_login = null;
    target.part_full_height_view_login = null;
    target.view_flipper_login = null;
    target.view_loading_login = null;
    target.edit_email_sign_up_page = null;
    target.message_email_sign_up_page = null;
    target.edit_password_sign_up_page = null;
    target.message_password_sign_up_page = null;
    target.edit_password_confirm_sign_up_page = null;
    target.message_password_confirm_sign_up_page = null;
    target.edit_name_sign_up_page = null;
    target.btn_ok_sign_up_page = null;
    target.edit_email_login_page = null;
    target.edit_password_login_page = null;
    target.btn_ok_login_page = null;
  }
}
