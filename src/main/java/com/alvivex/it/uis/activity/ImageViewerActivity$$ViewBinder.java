/*
 * Connects ImageViewerActivity's zoom_image_view field to the layout view with that id when
 * ButterKnife.bind runs, and clears it again on unbind.
 */
package com.alvivex.it.uis.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.uis.view.ZoomableImageView;

public class ImageViewerActivity$$ViewBinder<T extends com.alvivex.it.uis.activity.ImageViewerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zoom_image_view, "field 'zoom_image_view'");
    // castView turns the found View into the field's ZoomableImageView type, and findRequiredView
    // makes binding fail if the id is absent.
    target.zoom_image_view = finder.castView(view, R.id.zoom_image_view, "field 'zoom_image_view'");
  }

  @Override public void unbind(T target) {
    target.zoom_image_view = null;
  }
}
