/*
 * Connects the profile fragment's swipe-refresh layout and album list fields to views in an
 * inflated layout. bind finds each view by id through the finder, which fails with the quoted
 * field description if the view is missing, and casts it to the field's type; unbind sets both
 * fields back to null.
 */
package com.alvivex.it.uis.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class MainProfileFragment$$ViewBinder<T extends com.alvivex.it.uis.activity.MainProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_main_profile, "field 'swipe_refresh_main_profile'");
    target.swipe_refresh_main_profile = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_main_profile, "field 'swipe_refresh_main_profile'");
    view = finder.findRequiredView(source, R.id.list_main_profile, "field 'list_main_profile'");
    target.list_main_profile = (RecyclerView) finder.castView(view, R.id.list_main_profile, "field 'list_main_profile'");
  }

  @Override public void unbind(T target) {
    target.swipe_refresh_main_profile = null;
    target.list_main_profile = null;
  }
}
