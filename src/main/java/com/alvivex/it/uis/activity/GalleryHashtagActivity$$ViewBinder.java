/*
 * Looks up the gallery screen's views by resource id and stores them in the activity's fields,
 * then wires the back button to the activity's close method. findRequiredView fails if an id is
 * missing from the layout, so bind must run after the content view is set; unbind clears the three
 * view fields.
 */
package com.alvivex.it.uis.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class GalleryHashtagActivity$$ViewBinder<T extends GalleryHashtagActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The loading view is stored as a plain View, so unlike the next two fields it needs no cast.
    view = finder.findRequiredView(source, R.id.view_loading_gallery_hashtag, "field 'view_loading_gallery_hashtag'");
    target.view_loading_gallery_hashtag = view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_gallery_hashtag, "field 'swipe_refresh_gallery_hashtag'");
    target.swipe_refresh_gallery_hashtag = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_gallery_hashtag, "field 'swipe_refresh_gallery_hashtag'");
    view = finder.findRequiredView(source, R.id.list_gallery_hashtag, "field 'list_gallery_hashtag'");
    target.list_gallery_hashtag = (RecyclerView) finder.castView(view, R.id.list_gallery_hashtag, "field 'list_gallery_hashtag'");
    view = finder.findRequiredView(source, R.id.btn_back_hashtag_gallery, "method 'finishActivity'");
    // The debouncing listener lets a quick double tap trigger finishActivity once rather than
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishActivity();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.view_loading_gallery_hashtag = null;
    target.swipe_refresh_gallery_hashtag = null;
    target.list_gallery_hashtag = null;
  }
}
