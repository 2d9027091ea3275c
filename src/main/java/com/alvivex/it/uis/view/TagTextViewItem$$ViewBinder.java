/*
 * Binds text_itemtag in TagTextViewItem to its layout view by id with a required lookup and cast,
 * and nulls it on unbind.
 */
package com.alvivex.it.uis.view;

import android.view.View;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class TagTextViewItem$$ViewBinder<T extends TagTextViewItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_itemtag, "field 'text_itemtag'");
    target.text_itemtag = finder.castView(view, R.id.text_itemtag, "field 'text_itemtag'");
  }

  @Override
  public void unbind(T target) {
    target.text_itemtag = null;
  }
}
