/*
 * Wires a ChocollitStyleDialog to the views of its inflated layout; the dialog constructor reaches
 * it through ButterKnife.bind(this). bind finds each required view by id in source and casts it
 * into the matching field of target. It also attaches debounced click listeners that call
 * negativeButton and positiveAction. unbind clears the same five fields.
 */
package com.alvivex.it.uis.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class ChocollitStyleDialog$$ViewBinder<T extends ChocollitStyleDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field if the id is absent, so the layout
    // must contain all five views.
    view = finder.findRequiredView(source, R.id.text_title_dialog, "field 'text_title_dialog'");
    target.text_title_dialog = finder.castView(view, R.id.text_title_dialog, "field 'text_title_dialog'");
    view = finder.findRequiredView(source, R.id.part_content_view_dialog, "field 'part_content_view_dialog'");
    target.part_content_view_dialog = finder.castView(view, R.id.part_content_view_dialog, "field 'part_content_view_dialog'");
    view = finder.findRequiredView(source, R.id.btn_negative_dialog, "field 'btn_negative_dialog' and method 'negativeButton'");
    target.btn_negative_dialog = finder.castView(view, R.id.btn_negative_dialog, "field 'btn_negative_dialog'");
    // DebouncingOnClickListener drops further clicks until the main thread resets it, so a quick
    // double tap runs the action once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.negativeButton();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_positive_dialog, "field 'btn_positive_dialog' and method 'positiveAction'");
    target.btn_positive_dialog = finder.castView(view, R.id.btn_positive_dialog, "field 'btn_positive_dialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.positiveAction();
        }
      });
    view = finder.findRequiredView(source, R.id.loading_view_dialog, "field 'loading_view_dialog'");
    // Stored as a plain View, so no cast is needed.
    target.loading_view_dialog = view;
  }

  @Override public void unbind(T target) {
    target.text_title_dialog = null;
    target.part_content_view_dialog = null;
    target.btn_negative_dialog = null;
    target.btn_positive_dialog = null;
    target.loading_view_dialog = null;
  }
}
