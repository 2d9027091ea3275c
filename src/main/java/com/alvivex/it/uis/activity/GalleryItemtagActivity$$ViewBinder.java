/*
 * Generated view binding for the item-tag gallery screen: bind looks up each required view by id,
 * casts it to its field type, assigns it to the target activity, and wires the back button to
 * finishActivity; unbind clears those view fields.
 */
package com.alvivex.it.uis.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class GalleryItemtagActivity$$ViewBinder<T extends GalleryItemtagActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_loading_gallery_itemtag, "field 'view_loading_gallery_itemtag'");
    target.view_loading_gallery_itemtag = view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_gallery_itemtag, "field 'swipe_refresh_gallery_itemtag'");
    target.swipe_refresh_gallery_itemtag = finder.castView(view, R.id.swipe_refresh_gallery_itemtag, "field 'swipe_refresh_gallery_itemtag'");
    view = finder.findRequiredView(source, R.id.list_gallery_itemtag, "field 'list_gallery_itemtag'");
    target.list_gallery_itemtag = finder.castView(view, R.id.list_gallery_itemtag, "field 'list_gallery_itemtag'");
    // The debouncing listener drops a second click that arrives while the first is still being
    // dispatched, so a double tap calls finishActivity once.
    view = finder.findRequiredView(source, R.id.btn_back_itemtag_gallery, "method 'finishActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishActivity();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listener set in bind stays on the button.
    target.view_loading_gallery_itemtag = null;
    target.swipe_refresh_gallery_itemtag = null;
    target.list_gallery_itemtag = null;
  }
}
