/*
 * Connects each view field of the feed's item holder to its view in an inflated card layout, and
 * later releases them. bind looks up every id through the ButterKnife finder, which fails with the
 * quoted field description when an id is absent. It casts the ImageView and TextView fields to
 * their types, and unbind nulls the same nine fields.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class NewsCardRecyclerAdapterMainNewsFeed$ItemViewHolder$$ViewBinder<T extends NewsCardRecyclerAdapterMainNewsFeed.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * This runs when the holder's constructor calls ButterKnife.bind. The three fields typed as
   * plain View are assigned without a cast. The other six go through castView, so a view of the
   * wrong class is reported with the same field description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.part_snapshot_main_list, "field 'part_snapshot_main_list'");
    target.part_snapshot_main_list = view;
    view = finder.findRequiredView(source, R.id.img_snapshot_main_list, "field 'img_snapshot_main_list'");
    target.img_snapshot_main_list = finder.castView(view, R.id.img_snapshot_main_list, "field 'img_snapshot_main_list'");
    view = finder.findRequiredView(source, R.id.img_shadow_main_list, "field 'img_shadow_main_list'");
    target.img_shadow_main_list = view;
    view = finder.findRequiredView(source, R.id.text_name_main_list, "field 'text_name_main_list'");
    target.text_name_main_list = finder.castView(view, R.id.text_name_main_list, "field 'text_name_main_list'");
    view = finder.findRequiredView(source, R.id.text_detail_main_list, "field 'text_detail_main_list'");
    target.text_detail_main_list = finder.castView(view, R.id.text_detail_main_list, "field 'text_detail_main_list'");
    view = finder.findRequiredView(source, R.id.img_flag_icon_main_list, "field 'img_flag_icon_main_list'");
    target.img_flag_icon_main_list = finder.castView(view, R.id.img_flag_icon_main_list, "field 'img_flag_icon_main_list'");
    view = finder.findRequiredView(source, R.id.img_my_icon_main_list, "field 'img_my_icon_main_list'");
    target.img_my_icon_main_list = finder.castView(view, R.id.img_my_icon_main_list, "field 'img_my_icon_main_list'");
    view = finder.findRequiredView(source, R.id.text_distance_main_list, "field 'text_distance_main_list'");
    target.text_distance_main_list = finder.castView(view, R.id.text_distance_main_list, "field 'text_distance_main_list'");
    view = finder.findRequiredView(source, R.id.part_loading_main_list, "field 'part_loading_main_list'");
    target.part_loading_main_list = view;
  }

  /**
   * This clears every field that bind set, so the holder no longer keeps references to the views.
   * bind has to run again before the holder is used.
   */
  @Override public void unbind(T target) {
    target.part_snapshot_main_list = null;
    target.img_snapshot_main_list = null;
    target.img_shadow_main_list = null;
    target.text_name_main_list = null;
    target.text_detail_main_list = null;
    target.img_flag_icon_main_list = null;
    target.img_my_icon_main_list = null;
    target.text_distance_main_list = null;
    target.part_loading_main_list = null;
  }
}
