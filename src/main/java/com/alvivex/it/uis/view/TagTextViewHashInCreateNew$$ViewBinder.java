/*
 * Binds the sharp-sign TextView, the hashtag TextView and the delete button of
 * TagTextViewHashInCreateNew by id, and nulls all three on unbind.
 */
package com.alvivex.it.uis.view;

import android.view.View;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class TagTextViewHashInCreateNew$$ViewBinder<T extends TagTextViewHashInCreateNew> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_sharp_in_create, "field 'text_sharp_in_create'");
    target.text_sharp_in_create = finder.castView(view, R.id.text_sharp_in_create, "field 'text_sharp_in_create'");
    view = finder.findRequiredView(source, R.id.text_hashtag, "field 'text_hashtag'");
    target.text_hashtag = finder.castView(view, R.id.text_hashtag, "field 'text_hashtag'");
    view = finder.findRequiredView(source, R.id.btn_delete_hashtag, "field 'btn_delete_hashtag'");
    // btn_delete_hashtag is declared as a plain View, so the lookup result is stored without a
    // cast.
    target.btn_delete_hashtag = view;
  }

  @Override
  public void unbind(T target) {
    target.text_sharp_in_create = null;
    target.text_hashtag = null;
    target.btn_delete_hashtag = null;
  }
}
