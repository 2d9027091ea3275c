/*
 * Binds a PlaceMenuListActivity. The menu list view is stored in the activity, and the back button
 * calls finishActivity on click. unbind clears only the list field.
 */
package com.alvivex.it.uis.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class PlaceMenuListActivity$$ViewBinder<T extends PlaceMenuListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks this id, so the menu layout must define it.
    view = finder.findRequiredView(source, R.id.list_menu, "field 'list_menu'");
    target.list_menu = finder.castView(view, R.id.list_menu, "field 'list_menu'");
    view = finder.findRequiredView(source, R.id.btn_back_menu_list, "method 'finishActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finishActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.list_menu = null;
  }
}
