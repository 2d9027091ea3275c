/*
 * Connects each view field of a snapshot list item holder to its view in the item layout, and
 * later clears those fields. `bind` receives the item view as `source` when the holder calls
 * `ButterKnife.bind`, and `unbind` runs when the holder is released. `bind` looks up each id in
 * turn, casts the view to the field's type where needed, and stores it on the target.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvivex.it.R;

/**
 * The type bound `T` lets this binder serve the holder and its subclasses. It writes the holder's
 * package-visible fields directly, which works because both classes share a package.
 */
public class SnapshotRecyclerViewHolder$$ViewBinder<T extends com.alvivex.it.uis.adapter.SnapshotRecyclerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` fails with an error naming the quoted field if the layout has no view
    // with this id. A layout change that drops any of these ids therefore breaks binding of the
    // whole item rather than leaving one field null.
    view = finder.findRequiredView(source, R.id.part_snapshot_item, "field 'part_snapshot_item'");
    // No cast is needed here because the field is declared as a plain `View`. The same holds for
    // the distance dot and the loading container further down.
    target.part_snapshot_item = view;
    view = finder.findRequiredView(source, R.id.img_photo_snapshot_item, "field 'img_photo_snapshot_item'");
    // `castView` converts the found view to the field's declared type, `ImageView` here. It
    // reports the quoted field if the view in the layout has some other type.
    target.img_photo_snapshot_item = finder.castView(view, R.id.img_photo_snapshot_item, "field 'img_photo_snapshot_item'");
    view = finder.findRequiredView(source, R.id.btn_like_snapshot_item, "field 'btn_like_snapshot_item'");
    target.btn_like_snapshot_item = finder.castView(view, R.id.btn_like_snapshot_item, "field 'btn_like_snapshot_item'");
    view = finder.findRequiredView(source, R.id.text_like_snapshot_item, "field 'text_like_snapshot_item'");
    target.text_like_snapshot_item = finder.castView(view, R.id.text_like_snapshot_item, "field 'text_like_snapshot_item'");
    view = finder.findRequiredView(source, R.id.btn_reply_snapshot_item, "field 'btn_reply_snapshot_item'");
    target.btn_reply_snapshot_item = finder.castView(view, R.id.btn_reply_snapshot_item, "field 'btn_reply_snapshot_item'");
    view = finder.findRequiredView(source, R.id.text_reply_snapshot_item, "field 'text_reply_snapshot_item'");
    target.text_reply_snapshot_item = finder.castView(view, R.id.text_reply_snapshot_item, "field 'text_reply_snapshot_item'");
    view = finder.findRequiredView(source, R.id.btn_collect_snapshot_item, "field 'btn_collect_snapshot_item'");
    target.btn_collect_snapshot_item = finder.castView(view, R.id.btn_collect_snapshot_item, "field 'btn_collect_snapshot_item'");
    view = finder.findRequiredView(source, R.id.text_collect_snapshot_item, "field 'text_collect_snapshot_item'");
    target.text_collect_snapshot_item = finder.castView(view, R.id.text_collect_snapshot_item, "field 'text_collect_snapshot_item'");
    view = finder.findRequiredView(source, R.id.text_item_place_snapshot_item, "field 'text_item_place_snapshot_item'");
    target.text_item_place_snapshot_item = finder.castView(view, R.id.text_item_place_snapshot_item, "field 'text_item_place_snapshot_item'");
    view = finder.findRequiredView(source, R.id.text_hash_tags_snapshot_item, "field 'text_hash_tags_snapshot_item'");
    target.text_hash_tags_snapshot_item = finder.castView(view, R.id.text_hash_tags_snapshot_item, "field 'text_hash_tags_snapshot_item'");
    view = finder.findRequiredView(source, R.id.text_date_snapshot_item, "field 'text_date_snapshot_item'");
    target.text_date_snapshot_item = finder.castView(view, R.id.text_date_snapshot_item, "field 'text_date_snapshot_item'");
    view = finder.findRequiredView(source, R.id.dot_distance_snapshot_item, "field 'dot_distance_snapshot_item'");
    target.dot_distance_snapshot_item = view;
    view = finder.findRequiredView(source, R.id.text_distance_snapshot_item, "field 'text_distance_snapshot_item'");
    target.text_distance_snapshot_item = finder.castView(view, R.id.text_distance_snapshot_item, "field 'text_distance_snapshot_item'");
    view = finder.findRequiredView(source, R.id.part_loading_snapshot_item, "field 'part_loading_snapshot_item'");
    target.part_loading_snapshot_item = view;
  }

  /**
   * Clears each reference that `bind` set, one per field, so the holder no longer points at the
   * item's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.part_snapshot_item = null;
    target.img_photo_snapshot_item = null;
    target.btn_like_snapshot_item = null;
    target.text_like_snapshot_item = null;
    target.btn_reply_snapshot_item = null;
    target.text_reply_snapshot_item = null;
    target.btn_collect_snapshot_item = null;
    target.text_collect_snapshot_item = null;
    target.text_item_place_snapshot_item = null;
    target.text_hash_tags_snapshot_item = null;
    target.text_date_snapshot_item = null;
    target.dot_distance_snapshot_item = null;
    target.text_distance_snapshot_item = null;
    target.part_loading_snapshot_item = null;
  }
}
