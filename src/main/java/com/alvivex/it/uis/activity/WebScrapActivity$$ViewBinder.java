/*
 * Binds WebScrapActivity's views once its layout is set. It looks up the web view, the image grid
 * and the loading indicator by id and stores them in the activity's fields. It also wires the back
 * and OK buttons to finishActivity and goToCreateSnapshot. unbind clears only the three view
 * fields; the click listeners stay on the buttons.
 */
package com.alvivex.it.uis.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class WebScrapActivity$$ViewBinder<T extends WebScrapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field in the error raised when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.web_scrap_webview, "field 'browser'");
    target.browser = finder.castView(view, R.id.web_scrap_webview, "field 'browser'");
    view = finder.findRequiredView(source, R.id.list_web_scrap, "field 'list_web_scrap'");
    target.list_web_scrap = finder.castView(view, R.id.list_web_scrap, "field 'list_web_scrap'");
    view = finder.findRequiredView(source, R.id.loading_web_scarp, "field 'loading_web_scarp'");
    // The loading indicator is kept as a plain View, so it needs no cast.
    target.loading_web_scarp = view;
    view = finder.findRequiredView(source, R.id.btn_back_policy_web_view, "method 'finishActivity'");
    // The debouncing listener drops rapid repeated clicks, so a double tap runs finishActivity
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finishActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok_web_scrap, "method 'goToCreateSnapshot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToCreateSnapshot();
      }
    });
  }

  /**
   * Only the view references are released; nothing is detached from the buttons.
   */
  @Override public void unbind(T target) {
    target.browser = null;
    target.list_web_scrap = null;
    target.loading_web_scarp = null;
  }
}
