/*
 * Connects the single image view of a hot-snapshot row to
 * SnapshotRecyclerAdapterProfileHeader.ItemViewHolder: bind finds R.id.img_photo_hot_snapshot in
 * the row, failing if it is missing, and casts it to ImageView, while unbind clears the field.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class SnapshotRecyclerAdapterProfileHeader$ItemViewHolder$$ViewBinder<T extends SnapshotRecyclerAdapterProfileHeader.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_photo_hot_snapshot, "field 'img_photo_hot_snapshot'");
    target.img_photo_hot_snapshot = finder.castView(view, R.id.img_photo_hot_snapshot, "field 'img_photo_hot_snapshot'");
  }

  @Override public void unbind(T target) {
    target.img_photo_hot_snapshot = null;
  }
}
