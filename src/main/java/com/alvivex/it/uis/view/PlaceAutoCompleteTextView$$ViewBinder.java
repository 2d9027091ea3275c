/*
 * Connects a PlaceAutoCompleteTextView to its inflated children: bind fills autoCompleteTextView
 * and btn_select_all from the source view and routes button clicks to deleteKeyword, and unbind
 * clears both fields.
 */
package com.alvivex.it.uis.view;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class PlaceAutoCompleteTextView$$ViewBinder<T extends com.alvivex.it.uis.view.PlaceAutoCompleteTextView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source.
    view = finder.findRequiredView(source, R.id.autocomplete_places, "field 'autoCompleteTextView'");
    target.autoCompleteTextView = finder.castView(view, R.id.autocomplete_places, "field 'autoCompleteTextView'");
    view = finder.findRequiredView(source, R.id.btn_select_all, "field 'btn_select_all' and method 'deleteKeyword'");
    target.btn_select_all = view;
    // Debouncing drops a click that follows too closely on an earlier one, so rapid taps run
    // deleteKeyword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteKeyword();
      }
    });
  }

  @Override public void unbind(T target) {
    target.autoCompleteTextView = null;
    target.btn_select_all = null;
  }
}
