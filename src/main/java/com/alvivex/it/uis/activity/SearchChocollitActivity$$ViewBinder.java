/*
 * Binds the search screen's views into the activity. bind looks up seven views by id in the
 * source, casts each one to its field's type and stores it, then attaches a debounced click
 * handler to the back button that calls finishActivity. unbind clears the same seven fields, so
 * the activity no longer holds the views. The fields are written directly from this class, so they
 * must not be private.
 */
package com.alvivex.it.uis.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class SearchChocollitActivity$$ViewBinder<T extends SearchChocollitActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup puts its description string into the failure message, so a layout missing
   * any of these ids fails at bind time instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_search_chocollit, "field 'edit_search_chocollit'");
    target.edit_search_chocollit = finder.castView(view, R.id.edit_search_chocollit, "field 'edit_search_chocollit'");
    view = finder.findRequiredView(source, R.id.part_search_keywords, "field 'part_search_keywords'");
    target.part_search_keywords = finder.castView(view, R.id.part_search_keywords, "field 'part_search_keywords'");
    view = finder.findRequiredView(source, R.id.text_no_keywords, "field 'text_no_keywords'");
    target.text_no_keywords = finder.castView(view, R.id.text_no_keywords, "field 'text_no_keywords'");
    view = finder.findRequiredView(source, R.id.view_loading_search_chocollit, "field 'view_loading_search_chocollit'");
    // No cast is needed here because the field is declared as a plain View.
    target.view_loading_search_chocollit = view;
    view = finder.findRequiredView(source, R.id.text_message_no_result, "field 'text_message_no_result'");
    target.text_message_no_result = finder.castView(view, R.id.text_message_no_result, "field 'text_message_no_result'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_search_chocollit, "field 'swipe_refresh_search_chocollit'");
    target.swipe_refresh_search_chocollit = finder.castView(view, R.id.swipe_refresh_search_chocollit, "field 'swipe_refresh_search_chocollit'");
    view = finder.findRequiredView(source, R.id.list_search_chocollit, "field 'list_search_chocollit'");
    target.list_search_chocollit = finder.castView(view, R.id.list_search_chocollit, "field 'list_search_chocollit'");
    // The back button is not stored in a field; only its click handler is attached, and the
    // debouncing listener drops a rapid repeat click so finishActivity is not run twice in a
    // burst.
    view = finder.findRequiredView(source, R.id.btn_back_search_chocollit, "method 'finishActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.finishActivity(
          );
        }
      });
  }

  /**
   * Mirrors bind for the seven fields; the back button's click listener is left on the view.
   */
  @Override public void unbind(T target) {
    target.edit_search_chocollit = null;
    target.part_search_keywords = null;
    target.text_no_keywords = null;
    target.view_loading_search_chocollit = null;
    target.text_message_no_result = null;
    target.swipe_refresh_search_chocollit = null;
    target.list_search_chocollit = null;
  }
}
