/*
 * Connects the views of an inflated GalleryMainTitleViewPlacetag layout to that view's fields.
 * bind looks up each resource id in source, casts the view where the field's type is narrower than
 * View, stores it on target, and attaches click listeners for the three buttons that have handler
 * methods. unbind sets every one of those fields back to null. bind must run after the layout has
 * been inflated into source, because each lookup is a required one.
 */
package com.alvivex.it.uis.view;

import android.view.View;

import butterknife.ButterKnife;

import com.alvivex.it.R;

/**
 * Typed on T so the same binder serves GalleryMainTitleViewPlacetag and any subclass of it;
 * because it assigns the target's fields directly from another class, those fields must be at
 * least package-visible for this code to compile.
 */
public class GalleryMainTitleViewPlacetag$$ViewBinder<T extends com.alvivex.it.uis.view.GalleryMainTitleViewPlacetag> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order, reusing the single local view. The first id missing from
   * source stops bind with an exception from the Finder, which leaves the earlier fields set and
   * the later ones untouched. The quoted text in each call names the field (and the method, where
   * there is one) and is what that exception message reports.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null. castView then checks the found view
    // against the field's declared type, here ImageView, so a layout that puts another widget type
    // under this id fails here rather than later in the view's own code.
    view = finder.findRequiredView(source, R.id.img_background_place_title, "field 'img_background'");
    target.img_background = finder.castView(view, R.id.img_background_place_title, "field 'img_background'");
    view = finder.findRequiredView(source, R.id.text_simple_address_place_title, "field 'text_simple_address'");
    target.text_simple_address = finder.castView(view, R.id.text_simple_address_place_title, "field 'text_simple_address'");
    view = finder.findRequiredView(source, R.id.text_title_place_title, "field 'text_title'");
    target.text_title = finder.castView(view, R.id.text_title_place_title, "field 'text_title'");
    view = finder.findRequiredView(source, R.id.btn_show_coupons_place_title, "field 'btn_show_coupons_place_title'");
    target.btn_show_coupons_place_title = finder.castView(view, R.id.btn_show_coupons_place_title, "field 'btn_show_coupons_place_title'");
    view = finder.findRequiredView(source, R.id.btn_show_events_place_title, "field 'btn_show_events_place_title'");
    target.btn_show_events_place_title = finder.castView(view, R.id.btn_show_events_place_title, "field 'btn_show_events_place_title'");
    view = finder.findRequiredView(source, R.id.effect_show_events_place_title, "field 'effect_show_events_place_title'");
    // Fields declared as plain View need no cast, so the found view is stored directly; the same
    // holds for every part_ container and most btn_ fields below.
    target.effect_show_events_place_title = view;
    view = finder.findRequiredView(source, R.id.text_homepage_place_title, "field 'text_homepage_place_title'");
    target.text_homepage_place_title = finder.castView(view, R.id.text_homepage_place_title, "field 'text_homepage_place_title'");
    view = finder.findRequiredView(source, R.id.text_detail_address_place_title, "field 'text_detail_address'");
    target.text_detail_address = finder.castView(view, R.id.text_detail_address_place_title, "field 'text_detail_address'");
    view = finder.findRequiredView(source, R.id.part_phone_place_title, "field 'part_phone_place_title'");
    target.part_phone_place_title = view;
    view = finder.findRequiredView(source, R.id.text_phone_place_title, "field 'text_phone_place_title'");
    target.text_phone_place_title = finder.castView(view, R.id.text_phone_place_title, "field 'text_phone_place_title'");
    view = finder.findRequiredView(source, R.id.part_open_weeks_place_title, "field 'part_open_weeks_place_title'");
    target.part_open_weeks_place_title = view;
    view = finder.findRequiredView(source, R.id.text_open_weeks_place_title, "field 'text_open_weeks_place_title'");
    target.text_open_weeks_place_title = finder.castView(view, R.id.text_open_weeks_place_title, "field 'text_open_weeks_place_title'");
    view = finder.findRequiredView(source, R.id.part_open_sat_place_title, "field 'part_open_sat_place_title'");
    target.part_open_sat_place_title = view;
    view = finder.findRequiredView(source, R.id.text_open_sat_place_title, "field 'text_open_sat_place_title'");
    target.text_open_sat_place_title = finder.castView(view, R.id.text_open_sat_place_title, "field 'text_open_sat_place_title'");
    view = finder.findRequiredView(source, R.id.part_open_sun_place_title, "field 'part_open_sun_place_title'");
    target.part_open_sun_place_title = view;
    view = finder.findRequiredView(source, R.id.text_open_sun_place_title, "field 'text_open_sun_place_title'");
    target.text_open_sun_place_title = finder.castView(view, R.id.text_open_sun_place_title, "field 'text_open_sun_place_title'");
    view = finder.findRequiredView(source, R.id.part_guide_place_title, "field 'part_guide_place_title'");
    target.part_guide_place_title = view;
    view = finder.findRequiredView(source, R.id.text_guide_place_title, "field 'text_guide_place_title'");
    target.text_guide_place_title = finder.castView(view, R.id.text_guide_place_title, "field 'text_guide_place_title'");
    view = finder.findRequiredView(source, R.id.part_introduction_place_title, "field 'part_introduction_place_title'");
    target.part_introduction_place_title = view;
    view = finder.findRequiredView(source, R.id.text_introduction_place_title, "field 'text_introduction_place_title'");
    target.text_introduction_place_title = finder.castView(view, R.id.text_introduction_place_title, "field 'text_introduction_place_title'");
    // The description names both a field and a method because this id also drives showPosition;
    // the field is stored before the listener is attached, so both refer to the same view.
    view = finder.findRequiredView(source, R.id.btn_show_position_place_title, "field 'btn_show_position' and method 'showPosition'");
    target.btn_show_position = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches showPosition once; the clicked view passed in as p0 is not used.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showPosition();
      }
    });
    // This listener calls showMenu, but setPlaceInfo in the target later calls setOnClickListener
    // on the same button. A view keeps only one click listener, so showMenu runs only until
    // setPlaceInfo has been called.
    view = finder.findRequiredView(source, R.id.btn_show_menu_place_title, "field 'btn_show_menu_place_title' and method 'showMenu'");
    target.btn_show_menu_place_title = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_show_concent_place_title, "field 'btn_show_concent_place_title'");
    target.btn_show_concent_place_title = view;
    view = finder.findRequiredView(source, R.id.btn_show_toilet_place_title, "field 'btn_show_toilet_place_title'");
    target.btn_show_toilet_place_title = view;
    view = finder.findRequiredView(source, R.id.img_show_toilet_place_title, "field 'img_show_toilet_place_title'");
    target.img_show_toilet_place_title = finder.castView(view, R.id.img_show_toilet_place_title, "field 'img_show_toilet_place_title'");
    view = finder.findRequiredView(source, R.id.btn_show_parking_place_title, "field 'btn_show_parking_place_title'");
    target.btn_show_parking_place_title = view;
    view = finder.findRequiredView(source, R.id.btn_show_wifi_place_title, "field 'btn_show_wifi_place_title'");
    target.btn_show_wifi_place_title = view;
    view = finder.findRequiredView(source, R.id.btn_show_table_place_title, "field 'btn_show_table_place_title'");
    target.btn_show_table_place_title = view;
    // Same pattern for showNaver, which reads the target's areaName and placeName at click time,
    // so the search reflects whatever those fields hold when the button is tapped.
    view = finder.findRequiredView(source, R.id.btn_show_naver_place_title, "field 'btn_show_naver_place_title' and method 'showNaver'");
    target.btn_show_naver_place_title = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showNaver();
      }
    });
    view = finder.findRequiredView(source, R.id.part_recent_comment_place_title, "field 'part_recent_comment_place_title'");
    target.part_recent_comment_place_title = view;
    view = finder.findRequiredView(source, R.id.img_profile_recent_comment_place_title, "field 'img_profile_recent_comment_place_title'");
    target.img_profile_recent_comment_place_title = finder.castView(view, R.id.img_profile_recent_comment_place_title, "field 'img_profile_recent_comment_place_title'");
    view = finder.findRequiredView(source, R.id.text_name_recent_comment_place_title, "field 'text_name_recent_comment_place_title'");
    target.text_name_recent_comment_place_title = finder.castView(view, R.id.text_name_recent_comment_place_title, "field 'text_name_recent_comment_place_title'");
    view = finder.findRequiredView(source, R.id.text_date_recent_comment_place_title, "field 'text_date_recent_comment_place_title'");
    target.text_date_recent_comment_place_title = finder.castView(view, R.id.text_date_recent_comment_place_title, "field 'text_date_recent_comment_place_title'");
    view = finder.findRequiredView(source, R.id.text_content_recent_comment_place_title, "field 'text_content_recent_comment_place_title'");
    target.text_content_recent_comment_place_title = finder.castView(view, R.id.text_content_recent_comment_place_title, "field 'text_content_recent_comment_place_title'");
    // No listener is attached here; the click handling for the comments button is set entirely in
    // the target's setPlaceInfo.
    view = finder.findRequiredView(source, R.id.btn_show_comments_place_title, "field 'btn_show_comments_place_title'");
    target.btn_show_comments_place_title = view;
    view = finder.findRequiredView(source, R.id.text_show_comments_place_title, "field 'text_show_comments_place_title'");
    target.text_show_comments_place_title = finder.castView(view, R.id.text_show_comments_place_title, "field 'text_show_comments_place_title'");
  }

  /**
   * Nulls every field bind assigned, in the same order, so the target no longer references its
   * views. The click listeners attached to the views themselves are not removed and still hold
   * target, so a later click on the position, menu or naver button still calls into it.
   */
  @Override public void unbind(T target) {
    target.img_background = null;
    target.text_simple_address = null;
    target.text_title = null;
    target.btn_show_coupons_place_title = null;
    target.btn_show_events_place_title = null;
    target.effect_show_events_place_title = null;
    target.text_homepage_place_title = null;
    target.text_detail_address = null;
    target.part_phone_place_title = null;
    target.text_phone_place_title = null;
    target.part_open_weeks_place_title = null;
    target.text_open_weeks_place_title = null;
    target.part_open_sat_place_title = null;
    target.text_open_sat_place_title = null;
    target.part_open_sun_place_title = null;
    target.text_open_sun_place_title = null;
    target.part_guide_place_title = null;
    target.text_guide_place_title = null;
    target.part_introduction_place_title = null;
    target.text_introduction_place_title = null;
    target.btn_show_position = null;
    target.btn_show_menu_place_title = null;
    target.btn_show_concent_place_title = null;
    target.btn_show_toilet_place_title = null;
    target.img_show_toilet_place_title = null;
    target.btn_show_parking_place_title = null;
    target.btn_show_wifi_place_title = null;
    target.btn_show_table_place_title = null;
    target.btn_show_naver_place_title = null;
    target.part_recent_comment_place_title = null;
    target.img_profile_recent_comment_place_title = null;
    target.text_name_recent_comment_place_title = null;
    target.text_date_recent_comment_place_title = null;
    target.text_content_recent_comment_place_title = null;
    target.btn_show_comments_place_title = null;
    target.text_show_comments_place_title = null;
  }
}
