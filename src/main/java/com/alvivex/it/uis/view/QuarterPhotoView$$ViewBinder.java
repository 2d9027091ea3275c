/*
 * Binds the four layout groups and ten image slots of a QuarterPhotoView to its fields when
 * ButterKnife binds it, and clears them again on unbind. Every id is looked up with
 * findRequiredView, so a layout lacking any of them fails at bind time. The part_title_ groups are
 * kept as plain View, while the img_title_ views are cast to ImageView.
 */
package com.alvivex.it.uis.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class QuarterPhotoView$$ViewBinder<T extends QuarterPhotoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The group fields are declared as View, so the found views are stored without a cast.
    view = finder.findRequiredView(source, R.id.part_title_1, "field 'part_title_1'");
    target.part_title_1 = view;
    view = finder.findRequiredView(source, R.id.part_title_2, "field 'part_title_2'");
    target.part_title_2 = view;
    view = finder.findRequiredView(source, R.id.part_title_3, "field 'part_title_3'");
    target.part_title_3 = view;
    view = finder.findRequiredView(source, R.id.part_title_4, "field 'part_title_4'");
    target.part_title_4 = view;
    // Image ids follow img_title_<group>_<slot>, where group n holds n slots: 1 + 2 + 3 + 4 gives
    // ten in all.
    view = finder.findRequiredView(source, R.id.img_title_1_1, "field 'img_title_1_1'");
    target.img_title_1_1 = finder.castView(view, R.id.img_title_1_1, "field 'img_title_1_1'");
    view = finder.findRequiredView(source, R.id.img_title_2_1, "field 'img_title_2_1'");
    target.img_title_2_1 = finder.castView(view, R.id.img_title_2_1, "field 'img_title_2_1'");
    view = finder.findRequiredView(source, R.id.img_title_2_2, "field 'img_title_2_2'");
    target.img_title_2_2 = finder.castView(view, R.id.img_title_2_2, "field 'img_title_2_2'");
    view = finder.findRequiredView(source, R.id.img_title_3_1, "field 'img_title_3_1'");
    target.img_title_3_1 = finder.castView(view, R.id.img_title_3_1, "field 'img_title_3_1'");
    view = finder.findRequiredView(source, R.id.img_title_3_2, "field 'img_title_3_2'");
    target.img_title_3_2 = finder.castView(view, R.id.img_title_3_2, "field 'img_title_3_2'");
    view = finder.findRequiredView(source, R.id.img_title_3_3, "field 'img_title_3_3'");
    target.img_title_3_3 = finder.castView(view, R.id.img_title_3_3, "field 'img_title_3_3'");
    view = finder.findRequiredView(source, R.id.img_title_4_1, "field 'img_title_4_1'");
    target.img_title_4_1 = finder.castView(view, R.id.img_title_4_1, "field 'img_title_4_1'");
    view = finder.findRequiredView(source, R.id.img_title_4_2, "field 'img_title_4_2'");
    target.img_title_4_2 = finder.castView(view, R.id.img_title_4_2, "field 'img_title_4_2'");
    view = finder.findRequiredView(source, R.id.img_title_4_3, "field 'img_title_4_3'");
    target.img_title_4_3 = finder.castView(view, R.id.img_title_4_3, "field 'img_title_4_3'");
    view = finder.findRequiredView(source, R.id.img_title_4_4, "field 'img_title_4_4'");
    target.img_title_4_4 = finder.castView(view, R.id.img_title_4_4, "field 'img_title_4_4'");
  }

  /**
   * Nulls every field set in bind; no listeners were attached there, so nothing else needs
   * undoing.
   */
  @Override public void unbind(T target) {
    target.part_title_1 = null;
    target.part_title_2 = null;
    target.part_title_3 = null;
    target.part_title_4 = null;
    target.img_title_1_1 = null;
    target.img_title_2_1 = null;
    target.img_title_2_2 = null;
    target.img_title_3_1 = null;
    target.img_title_3_2 = null;
    target.img_title_3_3 = null;
    target.img_title_4_1 = null;
    target.img_title_4_2 = null;
    target.img_title_4_3 = null;
    target.img_title_4_4 = null;
  }
}
