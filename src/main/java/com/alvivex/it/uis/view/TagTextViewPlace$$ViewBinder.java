/*
 * Binds the view with id text_placetag from the source to the target's text_placetag field as a
 * TextView. A missing view fails with the field description, and unbind sets the field back to
 * null.
 */
package com.alvivex.it.uis.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class TagTextViewPlace$$ViewBinder<T extends TagTextViewPlace> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_placetag, "field 'text_placetag'");
    target.text_placetag = finder.castView(view, R.id.text_placetag, "field 'text_placetag'");
  }

  @Override public void unbind(T target) {
    target.text_placetag = null;
  }
}
