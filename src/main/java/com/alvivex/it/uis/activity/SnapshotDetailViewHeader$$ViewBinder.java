/*
 * Connects SnapshotDetailViewHeader's view fields to the views in its inflated layout, and
 * detaches them again. bind looks up each field's id in the source it is given, casts the view to
 * the field's declared type where that type is narrower than View, and stores it on the target.
 * unbind sets the same twelve fields back to null. ButterKnife.bind(this) in the header's
 * constructor runs bind with the header as both target and source, so it must come after the
 * layout is inflated.
 */
package com.alvivex.it.uis.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class SnapshotDetailViewHeader$$ViewBinder<T extends SnapshotDetailViewHeader> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: ButterKnife throws if an id is absent from source and names the
   * field through the description string. A layout missing any of these twelve ids therefore fails
   * here instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.part_photo_snapshot_detail, "field 'part_photo_snapshot_detail'");
    // No castView here or for part_albums_snapshot_detail, because both fields are declared as
    // plain View.
    target.part_photo_snapshot_detail = view;
    view = finder.findRequiredView(source, R.id.img_snapshot_detail, "field 'img_snapshot_detail'");
    // castView checks the view against the field type and reports a mismatch with the same
    // description, for example if the layout's img_snapshot_detail were not an ImageView.
    target.img_snapshot_detail = finder.castView(view, R.id.img_snapshot_detail, "field 'img_snapshot_detail'");
    view = finder.findRequiredView(source, R.id.img_snapshot_calli_detail, "field 'img_snapshot_calli_detail'");
    target.img_snapshot_calli_detail = finder.castView(view, R.id.img_snapshot_calli_detail, "field 'img_snapshot_calli_detail'");
    view = finder.findRequiredView(source, R.id.btn_event_calli_snapshot_detail, "field 'btn_event_calli_snapshot_detail'");
    target.btn_event_calli_snapshot_detail = finder.castView(view, R.id.btn_event_calli_snapshot_detail, "field 'btn_event_calli_snapshot_detail'");
    view = finder.findRequiredView(source, R.id.btn_editor_snapshot_detail, "field 'btn_editor_snapshot_detail'");
    target.btn_editor_snapshot_detail = finder.castView(view, R.id.btn_editor_snapshot_detail, "field 'btn_editor_snapshot_detail'");
    view = finder.findRequiredView(source, R.id.text_time_snapshot_detail, "field 'text_time_snapshot_detail'");
    target.text_time_snapshot_detail = finder.castView(view, R.id.text_time_snapshot_detail, "field 'text_time_snapshot_detail'");
    view = finder.findRequiredView(source, R.id.text_address_snapshot_detail, "field 'text_address_snapshot_detail'");
    target.text_address_snapshot_detail = finder.castView(view, R.id.text_address_snapshot_detail, "field 'text_address_snapshot_detail'");
    view = finder.findRequiredView(source, R.id.tag_vertical_linear_layout_place_detail, "field 'tag_vertical_linear_layout_place_detail'");
    target.tag_vertical_linear_layout_place_detail = finder.castView(view, R.id.tag_vertical_linear_layout_place_detail, "field 'tag_vertical_linear_layout_place_detail'");
    view = finder.findRequiredView(source, R.id.tag_vertical_linear_layout_hash_detail, "field 'tag_vertical_linear_layout_hash_detail'");
    target.tag_vertical_linear_layout_hash_detail = finder.castView(view, R.id.tag_vertical_linear_layout_hash_detail, "field 'tag_vertical_linear_layout_hash_detail'");
    view = finder.findRequiredView(source, R.id.part_albums_snapshot_detail, "field 'part_albums_snapshot_detail'");
    target.part_albums_snapshot_detail = view;
    view = finder.findRequiredView(source, R.id.text_album_count_snapshot_detail, "field 'text_album_count_snapshot_detail'");
    target.text_album_count_snapshot_detail = finder.castView(view, R.id.text_album_count_snapshot_detail, "field 'text_album_count_snapshot_detail'");
    view = finder.findRequiredView(source, R.id.btn_show_more_album_snapshot_detail, "field 'btn_show_more_album_snapshot_detail'");
    target.btn_show_more_album_snapshot_detail = finder.castView(view, R.id.btn_show_more_album_snapshot_detail, "field 'btn_show_more_album_snapshot_detail'");
  }

  /**
   * Clears every field that bind set, in the same order, so the target stops holding views.
   * setSnapshotData and isCalliVisible dereference these fields and will throw if called after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.part_photo_snapshot_detail = null;
    target.img_snapshot_detail = null;
    target.img_snapshot_calli_detail = null;
    target.btn_event_calli_snapshot_detail = null;
    target.btn_editor_snapshot_detail = null;
    target.text_time_snapshot_detail = null;
    target.text_address_snapshot_detail = null;
    target.tag_vertical_linear_layout_place_detail = null;
    target.tag_vertical_linear_layout_hash_detail = null;
    target.part_albums_snapshot_detail = null;
    target.text_album_count_snapshot_detail = null;
    target.btn_show_more_album_snapshot_detail = null;
  }
}
