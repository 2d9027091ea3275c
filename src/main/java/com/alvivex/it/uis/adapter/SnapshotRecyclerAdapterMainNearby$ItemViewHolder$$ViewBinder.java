/*
 * Connects the views of one nearby-list row to the fields of
 * SnapshotRecyclerAdapterMainNearby.ItemViewHolder, whose constructor calls ButterKnife.bind. bind
 * looks up each of the five ids in the inflated row through the Finder and writes each view into
 * the matching holder field. findRequiredView fails when an id is absent from the layout, so the
 * layout file and these ids must stay in step. unbind clears the same five fields so the holder no
 * longer references the row's views.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class SnapshotRecyclerAdapterMainNearby$ItemViewHolder$$ViewBinder<T extends SnapshotRecyclerAdapterMainNearby.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.part_snapshot_main_item, "field 'part_snapshot_main_item'");
    target.part_snapshot_main_item = view;
    view = finder.findRequiredView(source, R.id.part_loading_snapshot_main_item, "field 'part_loading_snapshot_main_item'");
    target.part_loading_snapshot_main_item = view;
    view = finder.findRequiredView(source, R.id.image_photo_snapshot_main_item, "field 'image_photo_snapshot_main_item'");
    // castView turns the found View into the field's declared type, ImageView here and TextView
    // below; the description string names the field in the error raised when lookup or cast fails.
    target.image_photo_snapshot_main_item = finder.castView(view, R.id.image_photo_snapshot_main_item, "field 'image_photo_snapshot_main_item'");
    view = finder.findRequiredView(source, R.id.text_title_snapshot_main_item, "field 'text_title_snapshot_main_item'");
    target.text_title_snapshot_main_item = finder.castView(view, R.id.text_title_snapshot_main_item, "field 'text_title_snapshot_main_item'");
    view = finder.findRequiredView(source, R.id.text_distance_snapshot_main_item, "field 'text_distance_snapshot_main_item'");
    target.text_distance_snapshot_main_item = finder.castView(view, R.id.text_distance_snapshot_main_item, "field 'text_distance_snapshot_main_item'");
  }

  @Override public void unbind(T target) {
    target.part_snapshot_main_item = null;
    target.part_loading_snapshot_main_item = null;
    target.image_photo_snapshot_main_item = null;
    target.text_title_snapshot_main_item = null;
    target.text_distance_snapshot_main_item = null;
  }
}
