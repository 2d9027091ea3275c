/*
 * Connects the news-feed fragment's three view fields to views in an inflated layout, and clears
 * them again. bind looks up each view by id through the finder, which fails with the quoted field
 * description if the view is missing, and casts the refresh layout and the list to their field
 * types. unbind sets all three fields back to null.
 */
package com.alvivex.it.uis.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class MainNewsFeedFragment$$ViewBinder<T extends com.alvivex.it.uis.activity.MainNewsFeedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_loading_get_my_position, "field 'view_loading_get_my_position'");
    // No cast is needed here because the field is a plain View.
    target.view_loading_get_my_position = view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_main, "field 'swipe_refresh_main'");
    target.swipe_refresh_main = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_main, "field 'swipe_refresh_main'");
    view = finder.findRequiredView(source, R.id.list_gallery_main, "field 'list_gallery_main'");
    target.list_gallery_main = (RecyclerView) finder.castView(view, R.id.list_gallery_main, "field 'list_gallery_main'");
  }

  @Override public void unbind(T target) {
    target.view_loading_get_my_position = null;
    target.swipe_refresh_main = null;
    target.list_gallery_main = null;
  }
}
