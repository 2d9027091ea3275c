/*
 * Binds a PlaceCouponListActivity to its layout. The place info block, the profile image, the name
 * and address texts, the coupon list and the empty-list message are looked up by id and stored in
 * the activity's fields. The back button gets a click listener that calls finishActivity. unbind
 * sets each of the six stored fields back to null; the button has no field and is left alone.
 */
package com.alvivex.it.uis.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;
import com.alvivex.it.uis.view.ChocollitCircleImageView;

public class PlaceCouponListActivity$$ViewBinder<T extends PlaceCouponListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.part_place_info_place_coupon, "field 'part_place_info_place_coupon'");
    // The place info block is stored as a plain View, so it needs no cast, unlike the other
    // fields.
    target.part_place_info_place_coupon = view;
    view = finder.findRequiredView(source, R.id.img_place_profile_place_coupon, "field 'img_place_profile_place_coupon'");
    // castView checks that the found view fits the field's declared type, here the circular image
    // view, and names the field in its error on a mismatch.
    target.img_place_profile_place_coupon = finder.castView(view, R.id.img_place_profile_place_coupon, "field 'img_place_profile_place_coupon'");
    view = finder.findRequiredView(source, R.id.text_place_name_place_coupon, "field 'text_place_name_place_coupon'");
    target.text_place_name_place_coupon = finder.castView(view, R.id.text_place_name_place_coupon, "field 'text_place_name_place_coupon'");
    view = finder.findRequiredView(source, R.id.text_place_address_place_coupon, "field 'text_place_address_place_coupon'");
    target.text_place_address_place_coupon = finder.castView(view, R.id.text_place_address_place_coupon, "field 'text_place_address_place_coupon'");
    view = finder.findRequiredView(source, R.id.list_place_coupon, "field 'list_place_coupon'");
    target.list_place_coupon = finder.castView(view, R.id.list_place_coupon, "field 'list_place_coupon'");
    view = finder.findRequiredView(source, R.id.message_no_place_coupon, "field 'message_no_place_coupon'");
    target.message_no_place_coupon = finder.castView(view, R.id.message_no_place_coupon, "field 'message_no_place_coupon'");
    view = finder.findRequiredView(source, R.id.btn_back_coupon_list, "method 'finishActivity'");
    // A debounced listener ignores a click that follows right after another, so a double tap
    // finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finishActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.part_place_info_place_coupon = null;
    target.img_place_profile_place_coupon = null;
    target.text_place_name_place_coupon = null;
    target.text_place_address_place_coupon = null;
    target.list_place_coupon = null;
    target.message_no_place_coupon = null;
  }
}
