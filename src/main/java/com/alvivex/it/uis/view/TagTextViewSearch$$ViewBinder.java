/*
 * Binds two required views from the source: text_search_keyword, cast to TextView, and
 * btn_delete_search_keyword, stored as a plain View without a cast. A missing view fails with its
 * field description, and unbind clears both fields.
 */
package com.alvivex.it.uis.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class TagTextViewSearch$$ViewBinder<T extends TagTextViewSearch> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_search_keyword, "field 'text_search_keyword'");
    target.text_search_keyword = finder.castView(view, R.id.text_search_keyword, "field 'text_search_keyword'");
    view = finder.findRequiredView(source, R.id.btn_delete_search_keyword, "field 'btn_delete_search_keyword'");
    target.btn_delete_search_keyword = view;
  }

  @Override public void unbind(T target) {
    target.text_search_keyword = null;
    target.btn_delete_search_keyword = null;
  }
}
