/*
 * Fills the seven view fields of an album item holder by id from a source view. The holder serves
 * both real album rows and the create-new footer row. bind looks up every view with
 * findRequiredView and casts the typed ones to their declared field types. unbind nulls all seven
 * fields, in the same set that bind filled.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.uis.view.QuarterPhotoView;

public class AlbumRecyclerAdapterUserProfile$ItemViewHolder$$ViewBinder<T extends AlbumRecyclerAdapterUserProfile.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.part_album_item, "field 'part_album_item'");
    target.part_album_item = view;
    view = finder.findRequiredView(source, R.id.part_album_create_new, "field 'part_album_create_new'");
    target.part_album_create_new = view;
    // castView returns the type of the target field, here the custom QuarterPhotoView, so no cast
    // is needed at the assignment.
    view = finder.findRequiredView(source, R.id.quarter_photo_album_item, "field 'quarter_photo_album_item'");
    target.quarter_photo_album_item = finder.castView(view, R.id.quarter_photo_album_item, "field 'quarter_photo_album_item'");
    view = finder.findRequiredView(source, R.id.text_count_album_item, "field 'text_count_album_item'");
    target.text_count_album_item = finder.castView(view, R.id.text_count_album_item, "field 'text_count_album_item'");
    view = finder.findRequiredView(source, R.id.text_title_album_item, "field 'text_title_album_item'");
    target.text_title_album_item = finder.castView(view, R.id.text_title_album_item, "field 'text_title_album_item'");
    view = finder.findRequiredView(source, R.id.text_detail_album_item, "field 'text_detail_album_item'");
    target.text_detail_album_item = finder.castView(view, R.id.text_detail_album_item, "field 'text_detail_album_item'");
    view = finder.findRequiredView(source, R.id.text_date_album_item, "field 'text_date_album_item'");
    target.text_date_album_item = finder.castView(view, R.id.text_date_album_item, "field 'text_date_album_item'");
  }

  /**
   * Every field bind assigned is cleared here, so a later bind starts from a holder with no stale
   * view references.
   */
  @Override public void unbind(T target) {
    target.part_album_item = null;
    target.part_album_create_new = null;
    target.quarter_photo_album_item = null;
    target.text_count_album_item = null;
    target.text_title_album_item = null;
    target.text_detail_album_item = null;
    target.text_date_album_item = null;
  }
}
