/*
 * Connects the fields of CreateSnapshotListActivity to the views of its inflated layout and routes
 * clicks to its handler methods. bind resolves each id through the Finder from the given source,
 * casts the view where the field is narrower than View, and attaches debounced click listeners;
 * unbind sets the same fields back to null. The activity reaches bind through
 * ButterKnife.bind(this) right after setContentView, so every id must already exist in that layout
 * by then.
 */
package com.alvivex.it.uis.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

/**
 * The type bound lets T be the activity or a subclass, so one binder serves both; it writes the
 * activity's package-private fields directly, which is why it sits in the same package.
 */
public class CreateSnapshotListActivity$$ViewBinder<T extends CreateSnapshotListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; findRequiredView fails with an error built from its
    // description string, naming the field or method, when the id is absent, instead of leaving a
    // null field.
    View view;
    view = finder.findRequiredView(source, R.id.btn_upload_create_snapshot, "field 'btn_upload_create_snapshot' and method 'uploadSnapshotList'");
    target.btn_upload_create_snapshot = finder.castView(view, R.id.btn_upload_create_snapshot, "field 'btn_upload_create_snapshot'");
    // The debouncing listener ignores further clicks on any debounced view until a reset posted to
    // the main thread runs, so a double tap does not start uploadSnapshotList twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadSnapshotList();
      }
    });
    view = finder.findRequiredView(source, R.id.img_pin_create_snapshot, "field 'img_pin_create_snapshot'");
    // The field is typed View, so no castView step is needed; the same holds for the other plain
    // View fields below.
    target.img_pin_create_snapshot = view;
    view = finder.findRequiredView(source, R.id.btn_edit_location_create_snapshot, "field 'btn_edit_location_create_snapshot' and method 'editLocation'");
    target.btn_edit_location_create_snapshot = view;
    // Both location buttons share editLocation, matching the two-id @OnClick on that method;
    // setLocationInfo hides the set button and shows the edit button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.text_address_create_snapshot, "field 'text_address_create_snapshot'");
    target.text_address_create_snapshot = finder.castView(view, R.id.text_address_create_snapshot, "field 'text_address_create_snapshot'");
    view = finder.findRequiredView(source, R.id.btn_set_location_create_snapshot, "field 'btn_set_location_create_snapshot' and method 'editLocation'");
    target.btn_set_location_create_snapshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.part_snapshot_info, "field 'part_snapshot_info'");
    target.part_snapshot_info = view;
    view = finder.findRequiredView(source, R.id.edit_place_tag_create_snapshot, "field 'edit_place_tag_create_snapshot'");
    target.edit_place_tag_create_snapshot = finder.castView(view, R.id.edit_place_tag_create_snapshot, "field 'edit_place_tag_create_snapshot'");
    view = finder.findRequiredView(source, R.id.img_title_item_tag_create_snapshot, "field 'img_title_item_tag_create_snapshot'");
    target.img_title_item_tag_create_snapshot = finder.castView(view, R.id.img_title_item_tag_create_snapshot, "field 'img_title_item_tag_create_snapshot'");
    view = finder.findRequiredView(source, R.id.edit_item_tag_create_snapshot, "field 'edit_item_tag_create_snapshot'");
    target.edit_item_tag_create_snapshot = finder.castView(view, R.id.edit_item_tag_create_snapshot, "field 'edit_item_tag_create_snapshot'");
    view = finder.findRequiredView(source, R.id.tag_vertical_linear_layout_hash, "field 'tag_vertical_linear_layout_hash'");
    target.tag_vertical_linear_layout_hash = finder.castView(view, R.id.tag_vertical_linear_layout_hash, "field 'tag_vertical_linear_layout_hash'");
    view = finder.findRequiredView(source, R.id.part_recommend_place_tag, "field 'part_recommend_place_tag'");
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
    view = finder.findRequiredView(source, R.id.recycler_photo_create_snapshot, "field 'recycler_photo_create_snapshot'");
    target.recycler_photo_create_snapshot = finder.castView(view, R.id.recycler_photo_create_snapshot, "field 'recycler_photo_create_snapshot'");
    view = finder.findRequiredView(source, R.id.part_create_snapshot_list, "field 'part_create_snapshot_list'");
    target.part_create_snapshot_list = view;
    // This id is stored in a field with a different name, createSnapshotCameraView; the
    // description string names the field, not the id.
    view = finder.findRequiredView(source, R.id.part_create_snapshot_camera, "field 'createSnapshotCameraView'");
    target.createSnapshotCameraView = finder.castView(view, R.id.part_create_snapshot_camera, "field 'createSnapshotCameraView'");
    view = finder.findRequiredView(source, R.id.part_loading_create_snapshot, "field 'part_loading_create_snapshot'");
    target.part_loading_create_snapshot = view;
    // The back button is looked up only to attach its listener; it has no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_back_create_snapshot, "method 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.btn_upload_create_snapshot = null;
    target.img_pin_create_snapshot = null;
    target.btn_edit_location_create_snapshot = null;
    target.text_address_create_snapshot = null;
    target.btn_set_location_create_snapshot = null;
    target.part_snapshot_info = null;
    target.edit_place_tag_create_snapshot = null;
    target.img_title_item_tag_create_snapshot = null;
    target.edit_item_tag_create_snapshot = null;
    target.tag_vertical_linear_layout_hash = null;
    target.part_recommend_place_tag = null;
    target.recycler_recommend_place_tag = null;
    target.part_recommend_item_tag = null;
    target.recycler_recommend_item_tag = null;
    target.part_recommend_hash_tag = null;
    target.recycler_recommend_hash_tag = null;
    target.recycler_photo_create_snapshot = null;
    target.part_create_snapshot_list = null;
    target.createSnapshotCameraView = null;
    target.part_loading_create_snapshot = null;
  }
}
