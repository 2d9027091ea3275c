/*
 * Connects the views of the inflated camera layout to the fields and handler methods of a
 * ChocollitCameraView. bind looks up each view by id inside source, stores it in the matching
 * field, and attaches click or touch listeners that forward straight to the target's methods.
 * unbind clears the same fields again. Fields typed as plain View take the found view as it is,
 * while the others go through castView to reach their declared type. bind can only succeed once
 * the layout holding every id exists, because each lookup is required.
 */
package com.alvivex.it.uis.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class ChocollitCameraView$$ViewBinder<T extends ChocollitCameraView> implements ButterKnife.ViewBinder<T> {

  /**
   * One local view variable is reused for every lookup, so each listener must be attached right
   * after its own findRequiredView and before the next assignment overwrites it. The listeners
   * capture only the final target, and they reach the view's owner through it rather than through
   * the view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the quoted field and method when the id is
    // absent from source. A layout missing any of these ids therefore stops binding here instead
    // of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.btn_ok_create_snapshot_camera, "field 'btn_ok_create_snapshot_camera' and method 'btnOkPressed'");
    target.btn_ok_create_snapshot_camera = finder.castView(view, R.id.btn_ok_create_snapshot_camera, "field 'btn_ok_create_snapshot_camera'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap reaches btnOkPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOkPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_focus_camera, "field 'btn_focus_camera' and method 'manualFocusCamera'");
    target.btn_focus_camera = view;
    // The raw view and event are passed on, and manualFocusCamera's boolean is returned unchanged.
    // That method alone decides whether the gesture is consumed and whether its later events keep
    // arriving.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, android.view.MotionEvent p1) {
        return target.manualFocusCamera(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.image_taken_photo, "field 'mImageTakenPhoto'");
    target.mImageTakenPhoto = finder.castView(view, R.id.image_taken_photo, "field 'mImageTakenPhoto'");
    view = finder.findRequiredView(source, R.id.part_take_camera_buttons, "field 'part_take_camera_buttons'");
    target.part_take_camera_buttons = view;
    view = finder.findRequiredView(source, R.id.btn_take_picture, "field 'btn_take_picture' and method 'takePicture'");
    target.btn_take_picture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    view = finder.findRequiredView(source, R.id.part_edit_photo_buttons, "field 'part_edit_photo_buttons'");
    target.part_edit_photo_buttons = view;
    view = finder.findRequiredView(source, R.id.img_selected_change_filter, "field 'img_selected_change_filter'");
    target.img_selected_change_filter = view;
    view = finder.findRequiredView(source, R.id.btn_change_filter_create_item, "field 'btn_change_filter_create_item' and method 'showChangeFilterPart'");
    target.btn_change_filter_create_item = finder.castView(view, R.id.btn_change_filter_create_item, "field 'btn_change_filter_create_item'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChangeFilterPart();
      }
    });
    view = finder.findRequiredView(source, R.id.img_selected_change_bright, "field 'img_selected_change_bright'");
    target.img_selected_change_bright = view;
    view = finder.findRequiredView(source, R.id.btn_change_bright_create_item, "field 'btn_change_bright_create_item' and method 'showChangeBrightPart'");
    target.btn_change_bright_create_item = finder.castView(view, R.id.btn_change_bright_create_item, "field 'btn_change_bright_create_item'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChangeBrightPart();
      }
    });
    view = finder.findRequiredView(source, R.id.part_filter_and_bright, "field 'part_filter_and_bright'");
    target.part_filter_and_bright = view;
    view = finder.findRequiredView(source, R.id.part_select_bright, "field 'part_select_bright'");
    target.part_select_bright = view;
    view = finder.findRequiredView(source, R.id.seek_bar_brightness, "field 'seek_bar_brightness'");
    target.seek_bar_brightness = finder.castView(view, R.id.seek_bar_brightness, "field 'seek_bar_brightness'");
    view = finder.findRequiredView(source, R.id.text_brightness, "field 'text_brightness'");
    target.text_brightness = finder.castView(view, R.id.text_brightness, "field 'text_brightness'");
    view = finder.findRequiredView(source, R.id.part_select_filter, "field 'part_select_filter'");
    target.part_select_filter = finder.castView(view, R.id.part_select_filter, "field 'part_select_filter'");
    view = finder.findRequiredView(source, R.id.parent_view_select_filter, "field 'filterPreviewParentView'");
    target.filterPreviewParentView = finder.castView(view, R.id.parent_view_select_filter, "field 'filterPreviewParentView'");
    // From here on, ids are bound only for their click methods. No field receives these views,
    // which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_back_create_snapshot_camera, "method 'bthBackPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bthBackPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_other_camera, "method 'loadFromOtherCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadFromOtherCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rotate_clockwise_create_item, "method 'rotateClockwise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rotateClockwise();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_restart_camera, "method 'restartCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restartCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_switch_camera, "method 'switchCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_load_photo_from_local, "method 'requestToLoadPictureFromGallery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestToLoadPictureFromGallery();
      }
    });
  }

  /**
   * Nulls the sixteen view fields set in bind so the target stops holding its views. The listeners
   * set in bind stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.btn_ok_create_snapshot_camera = null;
    target.btn_focus_camera = null;
    target.mImageTakenPhoto = null;
    target.part_take_camera_buttons = null;
    target.btn_take_picture = null;
    target.part_edit_photo_buttons = null;
    target.img_selected_change_filter = null;
    target.btn_change_filter_create_item = null;
    target.img_selected_change_bright = null;
    target.btn_change_bright_create_item = null;
    target.part_filter_and_bright = null;
    target.part_select_bright = null;
    target.seek_bar_brightness = null;
    target.text_brightness = null;
    target.part_select_filter = null;
    target.filterPreviewParentView = null;
  }
}
