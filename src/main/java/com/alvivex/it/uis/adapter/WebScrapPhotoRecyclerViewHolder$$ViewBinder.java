/*
 * Copies the five photo-card views from an inflated row into a WebScrapPhotoRecyclerViewHolder,
 * and nulls them again on unbind. Every id is required, so a layout lacking any of them fails
 * during bind. Only img_photo_web_scrap and text_size_web_scrap go through castView, because the
 * other three fields are plain View.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class WebScrapPhotoRecyclerViewHolder$$ViewBinder<T extends WebScrapPhotoRecyclerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_view_web_scrap, "field 'card_view_web_scrap'");
    target.card_view_web_scrap = view;
    view = finder.findRequiredView(source, R.id.part_photo_web_scrap, "field 'part_photo_web_scrap'");
    target.part_photo_web_scrap = view;
    view = finder.findRequiredView(source, R.id.img_photo_web_scrap, "field 'img_photo_web_scrap'");
    target.img_photo_web_scrap = finder.castView(view, R.id.img_photo_web_scrap, "field 'img_photo_web_scrap'");
    view = finder.findRequiredView(source, R.id.img_check_web_scrap, "field 'img_check_web_scrap'");
    target.img_check_web_scrap = view;
    view = finder.findRequiredView(source, R.id.text_size_web_scrap, "field 'text_size_web_scrap'");
    target.text_size_web_scrap = finder.castView(view, R.id.text_size_web_scrap, "field 'text_size_web_scrap'");
  }

  /**
   * Nulls the same five fields that bind set.
   */
  @Override public void unbind(T target) {
    target.card_view_web_scrap = null;
    target.part_photo_web_scrap = null;
    target.img_photo_web_scrap = null;
    target.img_check_web_scrap = null;
    target.text_size_web_scrap = null;
  }
}
