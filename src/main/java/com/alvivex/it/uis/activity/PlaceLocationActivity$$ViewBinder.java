/*
 * Binds a PlaceLocationActivity. The title text view is looked up and stored, and the back button
 * gets a listener that calls finishActivity. unbind clears the title field only.
 */
package com.alvivex.it.uis.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class PlaceLocationActivity$$ViewBinder<T extends PlaceLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title_place_location, "field 'text_title_place_location'");
    target.text_title_place_location = finder.castView(view, R.id.text_title_place_location, "field 'text_title_place_location'");
    // The button is found only to attach the listener. The debounced listener drops a click that
    // follows right after another.
    view = finder.findRequiredView(source, R.id.btn_back_place_location, "method 'finishActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.finishActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.text_title_place_location = null;
  }
}
