/*
 * Binds a PlaceEventListActivity to its layout. The place info block, the profile image, the name
 * and address texts, the event list and the no-event message are found by id and stored in the
 * activity. The back button is wired to call finishActivity. unbind nulls each of the six stored
 * fields; the button was never stored, so it needs no clearing.
 */
package com.alvivex.it.uis.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;
import com.alvivex.it.uis.view.ChocollitCircleImageView;

public class PlaceEventListActivity$$ViewBinder<T extends PlaceEventListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.part_place_info_place_event, "field 'part_place_info_place_event'");
    // The info block is kept as a plain View, so it skips the castView type check that the other
    // fields go through.
    target.part_place_info_place_event = view;
    view = finder.findRequiredView(source, R.id.img_place_profile_place_event, "field 'img_place_profile_place_event'");
    // castView checks that the found view matches the circular image view field and reports the
    // field name if it does not.
    target.img_place_profile_place_event = finder.castView(view, R.id.img_place_profile_place_event, "field 'img_place_profile_place_event'");
    view = finder.findRequiredView(source, R.id.text_place_name_place_event, "field 'text_place_name_place_event'");
    target.text_place_name_place_event = finder.castView(view, R.id.text_place_name_place_event, "field 'text_place_name_place_event'");
    view = finder.findRequiredView(source, R.id.text_place_address_place_event, "field 'text_place_address_place_event'");
    target.text_place_address_place_event = finder.castView(view, R.id.text_place_address_place_event, "field 'text_place_address_place_event'");
    view = finder.findRequiredView(source, R.id.list_event, "field 'list_event'");
    target.list_event = finder.castView(view, R.id.list_event, "field 'list_event'");
    view = finder.findRequiredView(source, R.id.message_no_event, "field 'message_no_event'");
    target.message_no_event = finder.castView(view, R.id.message_no_event, "field 'message_no_event'");
    view = finder.findRequiredView(source, R.id.btn_back_event_list, "method 'finishActivity'");
    // The debounced listener drops a click that comes right after another, so repeated taps on
    // back call finishActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finishActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.part_place_info_place_event = null;
    target.img_place_profile_place_event = null;
    target.text_place_name_place_event = null;
    target.text_place_address_place_event = null;
    target.list_event = null;
    target.message_no_event = null;
  }
}
