/*
 * Fills the two view fields of GalleryMainTitleViewHashTag from its inflated hierarchy through
 * ButterKnife, and clears them again on unbind.
 */
package com.alvivex.it.uis.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class GalleryMainTitleViewHashTag$$ViewBinder<T extends GalleryMainTitleViewHashTag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, and castView
    // reports a wrong view type the same way.
    view = finder.findRequiredView(source, R.id.img_gallery_main_title_gradation, "field 'img_gallery_main_title_gradation'");
    target.img_gallery_main_title_gradation = (ImageView) finder.castView(view, R.id.img_gallery_main_title_gradation, "field 'img_gallery_main_title_gradation'");
    view = finder.findRequiredView(source, R.id.text_title_gallery_main_title, "field 'text_title'");
    target.text_title = (TextView) finder.castView(view, R.id.text_title_gallery_main_title, "field 'text_title'");
  }

  /**
   * Nulling the fields drops the view references after unbind.
   */
  @Override public void unbind(T target) {
    target.img_gallery_main_title_gradation = null;
    target.text_title = null;
  }
}
