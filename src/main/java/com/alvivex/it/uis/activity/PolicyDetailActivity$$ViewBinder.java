/*
 * Binds PolicyDetailActivity's web view and title fields to their layout views and routes
 * back-button clicks to its finishActivity method. bind looks up each view as required, so a
 * missing id fails at bind time; unbind clears the two fields afterwards.
 */
package com.alvivex.it.uis.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class PolicyDetailActivity$$ViewBinder<T extends PolicyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_policy_webview, "field 'web_view'");
    target.web_view = finder.castView(view, R.id.web_policy_webview, "field 'web_view'");
    view = finder.findRequiredView(source, R.id.title_policy_webview, "field 'text_title'");
    target.text_title = finder.castView(view, R.id.title_policy_webview, "field 'text_title'");
    view = finder.findRequiredView(source, R.id.btn_back_policy_web_view, "method 'finishActivity'");
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession, so
    // rapid taps call finishActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.finishActivity();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the back button.
   */
  @Override public void unbind(T target) {
    target.web_view = null;
    target.text_title = null;
  }
}
