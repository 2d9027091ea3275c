/*
 * Fills the nine view fields of an AlbumRecyclerAdapterCollectSnapshot.ItemViewHolder from a row
 * view, and clears them again. bind resolves each id through the ButterKnife finder against the
 * source. unbind nulls every field, so the holder's views cannot be used again until the next
 * bind.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.uis.view.QuarterPhotoView;

public class AlbumRecyclerAdapterCollectSnapshot$ItemViewHolder$$ViewBinder<T extends AlbumRecyclerAdapterCollectSnapshot.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required and carries a field description for the failure message. The two part
   * fields stay plain View. The image, photo and text fields go through castView to reach the
   * ImageView, QuarterPhotoView or TextView type that the holder declares.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.part_album_album_select, "field 'part_album_album_select'");
    target.part_album_album_select = view;
    view = finder.findRequiredView(source, R.id.part_loading_album_select, "field 'part_loading_album_select'");
    target.part_loading_album_select = view;
    view = finder.findRequiredView(source, R.id.img_title_album_select, "field 'img_title_album_select'");
    target.img_title_album_select = finder.castView(view, R.id.img_title_album_select, "field 'img_title_album_select'");
    view = finder.findRequiredView(source, R.id.quarter_photo_album_select, "field 'quarter_photo_album_select'");
    target.quarter_photo_album_select = finder.castView(view, R.id.quarter_photo_album_select, "field 'quarter_photo_album_select'");
    view = finder.findRequiredView(source, R.id.text_create_album_select, "field 'text_create_album_select'");
    target.text_create_album_select = finder.castView(view, R.id.text_create_album_select, "field 'text_create_album_select'");
    view = finder.findRequiredView(source, R.id.text_title_album_select, "field 'text_title_album_select'");
    target.text_title_album_select = finder.castView(view, R.id.text_title_album_select, "field 'text_title_album_select'");
    view = finder.findRequiredView(source, R.id.text_detail_album_select, "field 'text_detail_album_select'");
    target.text_detail_album_select = finder.castView(view, R.id.text_detail_album_select, "field 'text_detail_album_select'");
    view = finder.findRequiredView(source, R.id.text_count_album_select, "field 'text_count_album_select'");
    target.text_count_album_select = finder.castView(view, R.id.text_count_album_select, "field 'text_count_album_select'");
    view = finder.findRequiredView(source, R.id.img_check_album_select, "field 'img_check_album_select'");
    target.img_check_album_select = finder.castView(view, R.id.img_check_album_select, "field 'img_check_album_select'");
  }

  /**
   * Nulls the same nine fields that bind set, so the holder keeps no reference to the row's views.
   */
  @Override public void unbind(T target) {
    target.part_album_album_select = null;
    target.part_loading_album_select = null;
    target.img_title_album_select = null;
    target.quarter_photo_album_select = null;
    target.text_create_album_select = null;
    target.text_title_album_select = null;
    target.text_detail_album_select = null;
    target.text_count_album_select = null;
    target.img_check_album_select = null;
  }
}
