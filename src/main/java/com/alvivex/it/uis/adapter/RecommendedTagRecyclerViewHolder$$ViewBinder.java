/*
 * Binds the three views of a recommended-tag row into a RecommendedTagRecyclerViewHolder and
 * clears them again. bind looks up each id in source, requiring each one to be present, and casts
 * the tag-name view to TextView; unbind nulls the same three fields.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class RecommendedTagRecyclerViewHolder$$ViewBinder<T extends RecommendedTagRecyclerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.part_title_recommend_tag, "field 'part_title_recommend_tag'");
    target.part_title_recommend_tag = view;
    view = finder.findRequiredView(source, R.id.part_name_recommend_tag, "field 'part_name_recommend_tag'");
    target.part_name_recommend_tag = view;
    view = finder.findRequiredView(source, R.id.text_name_recommend_tag, "field 'text_name_recommend_tag'");
    // Casts the found view to the TextView type declared on the field before assigning it.
    target.text_name_recommend_tag = finder.castView(view, R.id.text_name_recommend_tag, "field 'text_name_recommend_tag'");
  }

  /**
   * Drops the view references so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.part_title_recommend_tag = null;
    target.part_name_recommend_tag = null;
    target.text_name_recommend_tag = null;
  }
}
