/*
 * Connects the album map screen's title text to its field and the back button to finishActivity
 * through a debouncing click listener. unbind clears only the title field, because the back button
 * is never stored in a field.
 */
package com.alvivex.it.uis.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

// Generated code from Butter Knife. Do not modify!
public class AlbumDetailMapActivity$$ViewBinder<T extends AlbumDetailMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_back_album_detail_map, "field 'text_back_album_detail_map'");
    target.text_back_album_detail_map = finder.castView(view, R.id.text_back_album_detail_map, "field 'text_back_album_detail_map'");
    // Only a listener is attached here; a missing view makes findRequiredView throw, naming this
    // method.
    view = finder.findRequiredView(source, R.id.btn_back_album_detail_map, "method 'finishActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.finishActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.text_back_album_detail_map = null;
  }
}
