/*
 * Finds the view with id img_plus_tag_text_view_create in the source, casts it and stores it in
 * the target's img_plus field. A missing view fails with the given description, and unbind nulls
 * the field.
 */
package com.alvivex.it.uis.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class TagTextViewPlusInCreateNew$$ViewBinder<T extends TagTextViewPlusInCreateNew> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_plus_tag_text_view_create, "field 'img_plus'");
    target.img_plus = finder.castView(view, R.id.img_plus_tag_text_view_create, "field 'img_plus'");
  }

  @Override public void unbind(T target) {
    target.img_plus = null;
  }
}
