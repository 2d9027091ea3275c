/*
 * Fills the tutorial screen's view fields from the given source: the pager, the row holding the
 * page dots, four dot images and the skip button. It also routes skip-button clicks through a
 * debouncing listener to skipTutorial. unbind sets all seven fields back to null.
 */
package com.alvivex.it.uis.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class TutorialFirstActivity$$ViewBinder<T extends com.alvivex.it.uis.activity.TutorialFirstActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager_tutorial, "field 'view_pager_tutorial'");
    target.view_pager_tutorial = finder.castView(view, R.id.view_pager_tutorial, "field 'view_pager_tutorial'");
    view = finder.findRequiredView(source, R.id.part_page_dot_tutorial, "field 'part_page_dot_tutorial'");
    // The dot row's field is a plain View, so the found view is stored without a cast.
    target.part_page_dot_tutorial = view;
    view = finder.findRequiredView(source, R.id.page_dot_tutorial_0, "field 'page_dot_tutorial_0'");
    target.page_dot_tutorial_0 = finder.castView(view, R.id.page_dot_tutorial_0, "field 'page_dot_tutorial_0'");
    view = finder.findRequiredView(source, R.id.page_dot_tutorial_1, "field 'page_dot_tutorial_1'");
    target.page_dot_tutorial_1 = finder.castView(view, R.id.page_dot_tutorial_1, "field 'page_dot_tutorial_1'");
    view = finder.findRequiredView(source, R.id.page_dot_tutorial_2, "field 'page_dot_tutorial_2'");
    target.page_dot_tutorial_2 = finder.castView(view, R.id.page_dot_tutorial_2, "field 'page_dot_tutorial_2'");
    view = finder.findRequiredView(source, R.id.page_dot_tutorial_3, "field 'page_dot_tutorial_3'");
    target.page_dot_tutorial_3 = finder.castView(view, R.id.page_dot_tutorial_3, "field 'page_dot_tutorial_3'");
    // A single lookup gives both the skip button's field and its click handler; the description
    // names both for the missing-view error.
    view = finder.findRequiredView(source, R.id.btn_skip_tutorial, "field 'btn_skip_tutorial' and method 'skipTutorial'");
    target.btn_skip_tutorial = finder.castView(view, R.id.btn_skip_tutorial, "field 'btn_skip_tutorial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipTutorial();
      }
    });
  }

  /**
   * Only fields are cleared here; the skip button's listener stays on the view.
   */
  public void unbind(T target) {
    target.view_pager_tutorial = null;
    target.part_page_dot_tutorial = null;
    target.page_dot_tutorial_0 = null;
    target.page_dot_tutorial_1 = null;
    target.page_dot_tutorial_2 = null;
    target.page_dot_tutorial_3 = null;
    target.btn_skip_tutorial = null;
  }
}
