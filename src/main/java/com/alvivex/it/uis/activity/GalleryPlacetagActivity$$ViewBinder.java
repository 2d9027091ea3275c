/*
 * Binds a GalleryPlacetagActivity to the views of its inflated layout. bind finds each required
 * view by id in the source through the Finder and casts it when the field's type is narrower than
 * View. It stores the view on the target and attaches debounced click listeners that call the
 * target's own methods. unbind clears the view fields that bind assigned.
 */
package com.alvivex.it.uis.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class GalleryPlacetagActivity$$ViewBinder<T extends GalleryPlacetagActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.background_back_placetag_gallery, "field 'background_back_placetag_gallery'");
    target.background_back_placetag_gallery = view;
    view = finder.findRequiredView(source, R.id.text_back_placetag_gallery, "field 'text_back_placetag_gallery'");
    target.text_back_placetag_gallery = finder.castView(view, R.id.text_back_placetag_gallery, "field 'text_back_placetag_gallery'");
    view = finder.findRequiredView(source, R.id.view_loading_gallery_placetag, "field 'view_loading_gallery_placetag'");
    target.view_loading_gallery_placetag = view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_gallery_placetag, "field 'swipe_refresh_gallery_placetag'");
    target.swipe_refresh_gallery_placetag = finder.castView(view, R.id.swipe_refresh_gallery_placetag, "field 'swipe_refresh_gallery_placetag'");
    view = finder.findRequiredView(source, R.id.list_gallery_placetag, "field 'list_gallery_placetag'");
    target.list_gallery_placetag = finder.castView(view, R.id.list_gallery_placetag, "field 'list_gallery_placetag'");
    // The popup container is both a stored field and a click target, so a tap anywhere on it hides
    // the popup through dismissShopDetailPopup.
    view = finder.findRequiredView(source, R.id.part_popup_gallery_placetag, "field 'part_popup_gallery_placetag' and method 'dismissShopDetailPopup'");
    target.part_popup_gallery_placetag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.dismissShopDetailPopup();
      }
    });
    view = finder.findRequiredView(source, R.id.background_popup_gallery_placetag, "field 'background_popup_gallery_placetag'");
    target.background_popup_gallery_placetag = finder.castView(view, R.id.background_popup_gallery_placetag, "field 'background_popup_gallery_placetag'");
    view = finder.findRequiredView(source, R.id.text_popup_gallery_placetag, "field 'text_popup_gallery_placetag'");
    target.text_popup_gallery_placetag = finder.castView(view, R.id.text_popup_gallery_placetag, "field 'text_popup_gallery_placetag'");
    // The back button has no field on the target; it is looked up only to attach the listener that
    // finishes the activity.
    view = finder.findRequiredView(source, R.id.btn_back_placetag_gallery, "method 'finishActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.finishActivity();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.background_back_placetag_gallery = null;
    target.text_back_placetag_gallery = null;
    target.view_loading_gallery_placetag = null;
    target.swipe_refresh_gallery_placetag = null;
    target.list_gallery_placetag = null;
    target.part_popup_gallery_placetag = null;
    target.background_popup_gallery_placetag = null;
    target.text_popup_gallery_placetag = null;
  }
}
