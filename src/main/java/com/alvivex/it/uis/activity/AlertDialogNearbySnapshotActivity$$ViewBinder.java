/*
 * Wires the nearby-snapshot dialog's views into its activity. bind looks up five required views by
 * id and casts them into the target's fields. It then attaches debounced click listeners that call
 * the activity's handlers, and unbind clears the five fields again. bind must run after the
 * activity has set its layout, because each required lookup fails when its id is absent.
 */
package com.alvivex.it.uis.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;
import com.alvivex.it.uis.view.ChocollitCircleImageView;

public class AlertDialogNearbySnapshotActivity$$ViewBinder<T extends AlertDialogNearbySnapshotActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_main_nearby_snapshot, "field 'img_main_nearby_snapshot'");
    target.img_main_nearby_snapshot = finder.castView(view, R.id.img_main_nearby_snapshot, "field 'img_main_nearby_snapshot'");
    view = finder.findRequiredView(source, R.id.text_itemtag_nearby_snapshot, "field 'text_itemtag_nearby_snapshot'");
    target.text_itemtag_nearby_snapshot = finder.castView(view, R.id.text_itemtag_nearby_snapshot, "field 'text_itemtag_nearby_snapshot'");
    view = finder.findRequiredView(source, R.id.text_placetag_nearby_snapshot, "field 'text_placetag_nearby_snapshot'");
    target.text_placetag_nearby_snapshot = finder.castView(view, R.id.text_placetag_nearby_snapshot, "field 'text_placetag_nearby_snapshot'");
    view = finder.findRequiredView(source, R.id.text_hashtags_nearby_snapshot, "field 'text_hashtags_nearby_snapshot'");
    target.text_hashtags_nearby_snapshot = finder.castView(view, R.id.text_hashtags_nearby_snapshot, "field 'text_hashtags_nearby_snapshot'");
    // The address view is stored in the field named text_detail_nearby_snapshot, which matches the
    // activity's @Bind declaration for that id.
    view = finder.findRequiredView(source, R.id.text_address_nearby_snapshot, "field 'text_detail_nearby_snapshot'");
    target.text_detail_nearby_snapshot = finder.castView(view, R.id.text_address_nearby_snapshot, "field 'text_detail_nearby_snapshot'");
    // This button and the content area bound below both call showSnapshotDetailView, so tapping
    // either one opens the detail screen.
    view = finder.findRequiredView(source, R.id.btn_show_detail_nearby_snapshot, "method 'showSnapshotDetailView'");
    // DebouncingOnClickListener drops clicks that arrive before the main thread has re-enabled
    // debounced clicks, so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showSnapshotDetailView();
      }
    });
    view = finder.findRequiredView(source, R.id.part_content_nearby_snapshot, "method 'showSnapshotDetailView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showSnapshotDetailView();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_settings_notification_nearby_snapshot, "method 'goToSettingsNotification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToSettingsNotification();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close_nearby_snapshot, "method 'closeAlertDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeAlertDialog();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.img_main_nearby_snapshot = null;
    target.text_itemtag_nearby_snapshot = null;
    target.text_placetag_nearby_snapshot = null;
    target.text_hashtags_nearby_snapshot = null;
    target.text_detail_nearby_snapshot = null;
  }
}
