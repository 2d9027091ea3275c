/*
 * Binds text_hashtag in TagTextViewHash to its layout view by id with a required lookup and cast,
 * and nulls the field on unbind.
 */
package com.alvivex.it.uis.view;

import android.view.View;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class TagTextViewHash$$ViewBinder<T extends TagTextViewHash> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_hashtag, "field 'text_hashtag'");
    target.text_hashtag = finder.castView(view, R.id.text_hashtag, "field 'text_hashtag'");
  }

  @Override
  public void unbind(T target) {
    target.text_hashtag = null;
  }
}
