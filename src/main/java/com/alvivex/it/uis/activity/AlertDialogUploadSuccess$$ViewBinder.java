package com.alvivex.it.uis.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

/**
 * Connects the annotated fields and handlers of AlertDialogUploadSuccess. All views are required
 * by the layout.
 */
public class AlertDialogUploadSuccess$$ViewBinder<T extends AlertDialogUploadSuccess> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_message_uploaded_snapshot_list, "field 'text_message_uploaded_snapshot_list'");
    target.text_message_uploaded_snapshot_list = finder.castView(view, R.id.text_message_uploaded_snapshot_list, "field 'text_message_uploaded_snapshot_list'");
    view = finder.findRequiredView(source, R.id.part_photos_uploaded_snapshot_list, "field 'part_photos_uploaded_snapshot_list'");
    target.part_photos_uploaded_snapshot_list = finder.castView(view, R.id.part_photos_uploaded_snapshot_list, "field 'part_photos_uploaded_snapshot_list'");
    view = finder.findRequiredView(source, R.id.list_album_upload_success, "field 'list_album_upload_success'");
    target.list_album_upload_success = finder.castView(view, R.id.list_album_upload_success, "field 'list_album_upload_success'");
    view = finder.findRequiredView(source, R.id.part_loading_upload_success, "field 'part_loading_upload_success'");
    // The loading part is used as a plain View, so no cast is needed.
    target.part_loading_upload_success = view;
    view = finder.findRequiredView(source, R.id.btn_back_upload_success, "method 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnBack();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok_upload_success, "method 'btnOK'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnOK();
      }
    });
  }

  /**
   * Only the fields are cleared. The listeners on the back and OK buttons remain.
   */
  @Override public void unbind(T target) {
    target.text_message_uploaded_snapshot_list = null;
    target.part_photos_uploaded_snapshot_list = null;
    target.list_album_upload_success = null;
    target.part_loading_upload_success = null;
  }
}
