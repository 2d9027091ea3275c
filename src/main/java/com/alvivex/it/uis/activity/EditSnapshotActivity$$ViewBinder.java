/*
 * Connects an EditSnapshotActivity's layout to its fields and click handlers. bind looks up each
 * view by id in the source, casts it to the field's type, stores it on the target, and attaches
 * click listeners that forward to the activity's methods. unbind clears the same view fields so
 * the activity stops holding the views, but it does not remove the listeners. bind must run after
 * the layout is set, because every lookup is required.
 */
package com.alvivex.it.uis.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

/**
 * Generic over T so one binder serves the activity and any subclass of it; the target's
 * package-visible fields are written directly.
 */
public class EditSnapshotActivity$$ViewBinder<T extends com.alvivex.it.uis.activity.EditSnapshotActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails with the given description if the id is absent from the
    // source, so a layout lacking any of these ids stops binding at that point. This one lookup
    // serves both the field and the upload click handler.
    view = finder.findRequiredView(source, R.id.btn_upload_edit_snapshot, "field 'btn_upload_edit_snapshot' and method 'uploadSnapshotList'");
    target.btn_upload_edit_snapshot = finder.castView(view, R.id.btn_upload_edit_snapshot, "field 'btn_upload_edit_snapshot'");
    // DebouncingOnClickListener ignores a click that lands right after another, so a fast double
    // tap reaches uploadSnapshotList only once instead of starting two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadSnapshotList();
      }
    });
    view = finder.findRequiredView(source, R.id.text_address_edit_snapshot, "field 'text_address_edit_snapshot'");
    target.text_address_edit_snapshot = finder.castView(view, R.id.text_address_edit_snapshot, "field 'text_address_edit_snapshot'");
    view = finder.findRequiredView(source, R.id.edit_place_tag_edit_snapshot, "field 'edit_place_tag_edit_snapshot'");
    target.edit_place_tag_edit_snapshot = finder.castView(view, R.id.edit_place_tag_edit_snapshot, "field 'edit_place_tag_edit_snapshot'");
    view = finder.findRequiredView(source, R.id.edit_item_tag_edit_snapshot, "field 'edit_item_tag_edit_snapshot'");
    target.edit_item_tag_edit_snapshot = finder.castView(view, R.id.edit_item_tag_edit_snapshot, "field 'edit_item_tag_edit_snapshot'");
    view = finder.findRequiredView(source, R.id.tag_vertical_linear_layout_hash, "field 'tag_vertical_linear_layout_hash'");
    target.tag_vertical_linear_layout_hash = finder.castView(view, R.id.tag_vertical_linear_layout_hash, "field 'tag_vertical_linear_layout_hash'");
    view = finder.findRequiredView(source, R.id.img_photo_edit_snapshot, "field 'img_photo_edit_snapshot'");
    target.img_photo_edit_snapshot = finder.castView(view, R.id.img_photo_edit_snapshot, "field 'img_photo_edit_snapshot'");
    view = finder.findRequiredView(source, R.id.part_recommend_place_tag, "field 'part_recommend_place_tag'");
    // The part_* containers are plain View fields, so no cast is needed; the activity only shows
    // or hides them.
    target.part_recommend_place_tag = view;
    view = finder.findRequiredView(source, R.id.recycler_recommend_place_tag, "field 'recycler_recommend_place_tag'");
    target.recycler_recommend_place_tag = finder.castView(view, R.id.recycler_recommend_place_tag, "field 'recycler_recommend_place_tag'");
    view = finder.findRequiredView(source, R.id.part_recommend_item_tag, "field 'part_recommend_item_tag'");
    target.part_recommend_item_tag = view;
    view = finder.findRequiredView(source, R.id.recycler_recommend_item_tag, "field 'recycler_recommend_item_tag'");
    target.recycler_recommend_item_tag = finder.castView(view, R.id.recycler_recommend_item_tag, "field 'recycler_recommend_item_tag'");
    view = finder.findRequiredView(source, R.id.part_recommend_hash_tag, "field 'part_recommend_hash_tag'");
    target.part_recommend_hash_tag = view;
    view = finder.findRequiredView(source, R.id.recycler_recommend_hash_tag, "field 'recycler_recommend_hash_tag'");
    target.recycler_recommend_hash_tag = finder.castView(view, R.id.recycler_recommend_hash_tag, "field 'recycler_recommend_hash_tag'");
    // The back and edit-location buttons get listeners only; the activity keeps no field for them,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_back_edit_snapshot, "method 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_edit_location_edit_snapshot, "method 'editLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editLocation();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the twelve view fields are nulled; the listeners set in bind stay on the views, and
    // mapFragment and the adapters are left as they are.
    target.btn_upload_edit_snapshot = null;
    target.text_address_edit_snapshot = null;
    target.edit_place_tag_edit_snapshot = null;
    target.edit_item_tag_edit_snapshot = null;
    target.tag_vertical_linear_layout_hash = null;
    target.img_photo_edit_snapshot = null;
    target.part_recommend_place_tag = null;
    target.recycler_recommend_place_tag = null;
    target.part_recommend_item_tag = null;
    target.recycler_recommend_item_tag = null;
    target.part_recommend_hash_tag = null;
    target.recycler_recommend_hash_tag = null;
  }
}
