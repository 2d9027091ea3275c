/*
 * Looks up each of the sixteen views a coupon row holder needs and stores them in that holder's
 * fields, then clears the same fields in unbind. It is reached through ButterKnife.bind in the
 * holder's constructor, with the inflated row view passed as the source.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alvivex.it.R;

/**
 * The class is generic over the holder type, so it also serves subclasses of
 * CouponListAdapter.ViewHolder. It writes the holder's package-private fields directly, which
 * works only because it sits in the same package.
 */
public class CouponListAdapter$ViewHolder$$ViewBinder<T extends CouponListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a row layout missing any of these ids makes the whole
   * bind throw rather than leave a field null. The quoted field name only feeds that error
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The first five fields are declared as plain View, so the found view is assigned as is, with
    // no cast.
    view = finder.findRequiredView(source, R.id.part_have_coupon, "field 'part_have_coupon'");
    target.part_have_coupon = view;
    view = finder.findRequiredView(source, R.id.part_have_no_coupon, "field 'part_have_no_coupon'");
    target.part_have_no_coupon = view;
    view = finder.findRequiredView(source, R.id.part_loading_coupon, "field 'part_loading_coupon'");
    target.part_loading_coupon = view;
    view = finder.findRequiredView(source, R.id.part_place_info_coupon_list_item, "field 'part_place_info_coupon_list_item'");
    target.part_place_info_coupon_list_item = view;
    view = finder.findRequiredView(source, R.id.btn_go_to_place_coupon_list_item, "field 'btn_go_to_place_coupon_list_item'");
    target.btn_go_to_place_coupon_list_item = view;
    view = finder.findRequiredView(source, R.id.img_place_profile_coupon_list_item, "field 'img_place_profile_coupon_list_item'");
    // From here on each field has a narrower type (circle image view, ImageView, TextView or
    // Button). castView converts the found view and names the id and field if the layout holds a
    // different widget type.
    target.img_place_profile_coupon_list_item = finder.castView(view, R.id.img_place_profile_coupon_list_item, "field 'img_place_profile_coupon_list_item'");
    view = finder.findRequiredView(source, R.id.text_place_name_coupon_list_item, "field 'text_place_name_coupon_list_item'");
    target.text_place_name_coupon_list_item = finder.castView(view, R.id.text_place_name_coupon_list_item, "field 'text_place_name_coupon_list_item'");
    view = finder.findRequiredView(source, R.id.text_place_address_coupon_list_item, "field 'text_place_address_coupon_list_item'");
    target.text_place_address_coupon_list_item = finder.castView(view, R.id.text_place_address_coupon_list_item, "field 'text_place_address_coupon_list_item'");
    view = finder.findRequiredView(source, R.id.text_expires_in_coupon_list_item, "field 'text_expires_in_coupon_list_item'");
    target.text_expires_in_coupon_list_item = finder.castView(view, R.id.text_expires_in_coupon_list_item, "field 'text_expires_in_coupon_list_item'");
    view = finder.findRequiredView(source, R.id.img_coupon_list_item, "field 'img_coupon_list_item'");
    target.img_coupon_list_item = finder.castView(view, R.id.img_coupon_list_item, "field 'img_coupon_list_item'");
    view = finder.findRequiredView(source, R.id.text_name_coupon_list_item, "field 'text_name_coupon_list_item'");
    target.text_name_coupon_list_item = finder.castView(view, R.id.text_name_coupon_list_item, "field 'text_name_coupon_list_item'");
    view = finder.findRequiredView(source, R.id.text_reward_coupon_list_item, "field 'text_reward_coupon_list_item'");
    target.text_reward_coupon_list_item = finder.castView(view, R.id.text_reward_coupon_list_item, "field 'text_reward_coupon_list_item'");
    view = finder.findRequiredView(source, R.id.btn_use_coupon_list_item, "field 'btn_use_coupon_list_item'");
    target.btn_use_coupon_list_item = finder.castView(view, R.id.btn_use_coupon_list_item, "field 'btn_use_coupon_list_item'");
    view = finder.findRequiredView(source, R.id.btn_use_confirm_coupon_list_item, "field 'btn_use_confirm_coupon_list_item'");
    target.btn_use_confirm_coupon_list_item = finder.castView(view, R.id.btn_use_confirm_coupon_list_item, "field 'btn_use_confirm_coupon_list_item'");
    view = finder.findRequiredView(source, R.id.btn_use_cancel_coupon_list_item, "field 'btn_use_cancel_coupon_list_item'");
    target.btn_use_cancel_coupon_list_item = finder.castView(view, R.id.btn_use_cancel_coupon_list_item, "field 'btn_use_cancel_coupon_list_item'");
    view = finder.findRequiredView(source, R.id.text_notice_coupon_list_item, "field 'text_notice_coupon_list_item'");
    target.text_notice_coupon_list_item = finder.castView(view, R.id.text_notice_coupon_list_item, "field 'text_notice_coupon_list_item'");
  }

  /**
   * Sets every field bound above back to null, one for one, so the holder stops referencing the
   * row's views. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.part_have_coupon = null;
    target.part_have_no_coupon = null;
    target.part_loading_coupon = null;
    target.part_place_info_coupon_list_item = null;
    target.btn_go_to_place_coupon_list_item = null;
    target.img_place_profile_coupon_list_item = null;
    target.text_place_name_coupon_list_item = null;
    target.text_place_address_coupon_list_item = null;
    target.text_expires_in_coupon_list_item = null;
    target.img_coupon_list_item = null;
    target.text_name_coupon_list_item = null;
    target.text_reward_coupon_list_item = null;
    target.btn_use_coupon_list_item = null;
    target.btn_use_confirm_coupon_list_item = null;
    target.btn_use_cancel_coupon_list_item = null;
    target.text_notice_coupon_list_item = null;
  }
}
