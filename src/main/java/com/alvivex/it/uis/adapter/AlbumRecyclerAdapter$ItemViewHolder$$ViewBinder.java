/*
 * Copies the views of one album list row into the fields of an
 * AlbumRecyclerAdapter.ItemViewHolder, and clears them again. bind looks up each id through the
 * ButterKnife finder in the given source. unbind sets every field back to null, so bind must run
 * before the holder's fields are read.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.uis.view.QuarterPhotoView;

public class AlbumRecyclerAdapter$ItemViewHolder$$ViewBinder<T extends AlbumRecyclerAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call passes a field description that is used when an id is missing from
   * the source. The two part fields stay plain View, while the others go through castView to reach
   * their declared QuarterPhotoView or TextView type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.part_album_item, "field 'part_album_item'");
    target.part_album_item = view;
    view = finder.findRequiredView(source, R.id.part_loading_album_item, "field 'part_loading_album_item'");
    target.part_loading_album_item = view;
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
   * Drops all seven view references, so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.part_album_item = null;
    target.part_loading_album_item = null;
    target.quarter_photo_album_item = null;
    target.text_count_album_item = null;
    target.text_title_album_item = null;
    target.text_detail_album_item = null;
    target.text_date_album_item = null;
  }
}
