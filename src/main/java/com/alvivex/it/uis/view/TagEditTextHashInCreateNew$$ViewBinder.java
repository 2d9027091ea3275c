/*
 * Binds the sharp-sign TextView and the hash EditText of TagEditTextHashInCreateNew to their
 * layout views by id, and clears both fields on unbind.
 */
package com.alvivex.it.uis.view;

import android.view.View;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class TagEditTextHashInCreateNew$$ViewBinder<T extends TagEditTextHashInCreateNew> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: a required lookup, which fails when the id is absent from the
    // source, then a cast to the field's declared type.
    view = finder.findRequiredView(source, R.id.text_sharp_in_create, "field 'text_sharp_in_create'");
    target.text_sharp_in_create = finder.castView(view, R.id.text_sharp_in_create, "field 'text_sharp_in_create'");
    view = finder.findRequiredView(source, R.id.edit_text_hash_in_create, "field 'edit_text_hash_in_create'");
    target.edit_text_hash_in_create = finder.castView(view, R.id.edit_text_hash_in_create, "field 'edit_text_hash_in_create'");
  }

  @Override
  public void unbind(T target) {
    target.text_sharp_in_create = null;
    target.edit_text_hash_in_create = null;
  }
}
