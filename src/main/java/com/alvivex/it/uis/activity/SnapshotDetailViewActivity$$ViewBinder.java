/*
 * Connects the layout's views to the fields of SnapshotDetailViewActivity and routes their clicks
 * to its handler methods. bind looks each id up in source, assigns it to the matching field, and
 * wraps each handler call in a DebouncingOnClickListener so rapid repeat clicks are dropped.
 * unbind clears those same fields again. The field and method names used here must match the @Bind
 * and @OnClick members of the activity one for one.
 */
package com.alvivex.it.uis.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class SnapshotDetailViewActivity$$ViewBinder<T extends SnapshotDetailViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids throws as soon as
   * bind runs. The quoted description is used only in that error message. Later assignments are
   * then skipped, which leaves the activity partly bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Container views declared as plain View are assigned directly; only views whose field has a
    // narrower type go through castView.
    view = finder.findRequiredView(source, R.id.part_popup_menus, "field 'part_popup_menus'");
    target.part_popup_menus = view;
    view = finder.findRequiredView(source, R.id.btn_report_popup_menu, "field 'btn_report_popup_menu' and method 'reportSnapshot'");
    target.btn_report_popup_menu = view;
    // The anonymous listener captures target. The click calls the activity method with no
    // arguments, so the handler never sees which view was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reportSnapshot();
      }
    });
    view = finder.findRequiredView(source, R.id.img_report_popup_menu, "field 'img_report_popup_menu'");
    // castView converts the found view to the field's declared ImageView type. A layout that puts
    // a different widget type at this id fails here, not later in the activity.
    target.img_report_popup_menu = finder.castView(view, R.id.img_report_popup_menu, "field 'img_report_popup_menu'");
    view = finder.findRequiredView(source, R.id.text_report_popup_menu, "field 'text_report_popup_menu'");
    target.text_report_popup_menu = finder.castView(view, R.id.text_report_popup_menu, "field 'text_report_popup_menu'");
    view = finder.findRequiredView(source, R.id.btn_edit_popup_menu, "field 'btn_edit_popup_menu' and method 'editSnapshot'");
    target.btn_edit_popup_menu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editSnapshot();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_delete_popup_menu, "field 'btn_delete_popup_menu' and method 'deleteSnapshot'");
    target.btn_delete_popup_menu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteSnapshot();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_hide_calli_popup_menu, "field 'btn_hide_calli_popup_menu' and method 'hideCalli'");
    target.btn_hide_calli_popup_menu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hideCalli();
      }
    });
    view = finder.findRequiredView(source, R.id.img_hide_calli_popup_menu, "field 'img_hide_calli_popup_menu'");
    target.img_hide_calli_popup_menu = finder.castView(view, R.id.img_hide_calli_popup_menu, "field 'img_hide_calli_popup_menu'");
    view = finder.findRequiredView(source, R.id.text_hide_calli_popup_menu, "field 'text_hide_calli_popup_menu'");
    target.text_hide_calli_popup_menu = finder.castView(view, R.id.text_hide_calli_popup_menu, "field 'text_hide_calli_popup_menu'");
    view = finder.findRequiredView(source, R.id.list_snapshot_reply, "field 'list_snapshot_reply'");
    target.list_snapshot_reply = finder.castView(view, R.id.list_snapshot_reply, "field 'list_snapshot_reply'");
    view = finder.findRequiredView(source, R.id.part_create_reply, "field 'part_create_reply'");
    target.part_create_reply = view;
    // The layout id and the field name differ here, so the description names the field
    // part_sub_buttons. Renaming either side means changing this line and the matching @Bind.
    view = finder.findRequiredView(source, R.id.part_sub_buttons_snapshot_detail, "field 'part_sub_buttons'");
    target.part_sub_buttons = view;
    view = finder.findRequiredView(source, R.id.btn_like_snapshot_detail, "field 'btn_like_snapshot_detail' and method 'likeSnapshot'");
    target.btn_like_snapshot_detail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.likeSnapshot();
      }
    });
    view = finder.findRequiredView(source, R.id.img_like_snapshot_detail, "field 'img_like_snapshot_detail'");
    target.img_like_snapshot_detail = finder.castView(view, R.id.img_like_snapshot_detail, "field 'img_like_snapshot_detail'");
    view = finder.findRequiredView(source, R.id.text_like_snapshot_detail, "field 'text_like_snapshot_detail'");
    target.text_like_snapshot_detail = finder.castView(view, R.id.text_like_snapshot_detail, "field 'text_like_snapshot_detail'");
    view = finder.findRequiredView(source, R.id.btn_reply_snapshot_detail, "field 'btn_reply_snapshot_detail' and method 'createReply'");
    target.btn_reply_snapshot_detail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.createReply();
      }
    });
    view = finder.findRequiredView(source, R.id.img_reply_snapshot_detail, "field 'img_reply_snapshot_detail'");
    target.img_reply_snapshot_detail = finder.castView(view, R.id.img_reply_snapshot_detail, "field 'img_reply_snapshot_detail'");
    view = finder.findRequiredView(source, R.id.text_reply_snapshot_detail, "field 'text_reply_snapshot_detail'");
    target.text_reply_snapshot_detail = finder.castView(view, R.id.text_reply_snapshot_detail, "field 'text_reply_snapshot_detail'");
    view = finder.findRequiredView(source, R.id.btn_collect_snapshot_detail, "field 'btn_collect_snapshot_detail' and method 'collectThisSnapshot'");
    target.btn_collect_snapshot_detail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.collectThisSnapshot();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_reply, "field 'edit_reply'");
    target.edit_reply = finder.castView(view, R.id.edit_reply, "field 'edit_reply'");
    view = finder.findRequiredView(source, R.id.btn_send_reply, "field 'btn_send_reply' and method 'sendReply'");
    // The field receives the Button-typed cast, while the click listener below is set on the same
    // object through the untyped view variable.
    target.btn_send_reply = finder.castView(view, R.id.btn_send_reply, "field 'btn_send_reply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendReply();
      }
    });
    // These four ids are bound only for their click handlers and have no field. Nothing for them
    // is cleared in unbind, and the activity cannot reach these views through a field.
    view = finder.findRequiredView(source, R.id.btn_back_snapshot_detail_view, "method 'finishActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finishActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_show_more_menu_snapshot_detail, "method 'showHidePopupMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showHidePopupMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel_create_reply, "method 'cancelCreateReply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelCreateReply();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share_popup_menu, "method 'shareSnapshot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareSnapshot();
      }
    });
  }

  /**
   * Only fields set in bind are nulled here. The click listeners stay attached to the views, so
   * any later click still calls into target.
   */
  @Override public void unbind(T target) {
    target.part_popup_menus = null;
    target.btn_report_popup_menu = null;
    target.img_report_popup_menu = null;
    target.text_report_popup_menu = null;
    target.btn_edit_popup_menu = null;
    target.btn_delete_popup_menu = null;
    target.btn_hide_calli_popup_menu = null;
    target.img_hide_calli_popup_menu = null;
    target.text_hide_calli_popup_menu = null;
    target.list_snapshot_reply = null;
    target.part_create_reply = null;
    target.part_sub_buttons = null;
    target.btn_like_snapshot_detail = null;
    target.img_like_snapshot_detail = null;
    target.text_like_snapshot_detail = null;
    target.btn_reply_snapshot_detail = null;
    target.img_reply_snapshot_detail = null;
    target.text_reply_snapshot_detail = null;
    target.btn_collect_snapshot_detail = null;
    target.edit_reply = null;
    target.btn_send_reply = null;
  }
}
