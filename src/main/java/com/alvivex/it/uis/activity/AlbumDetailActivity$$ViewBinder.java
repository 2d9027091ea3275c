/*
 * Connects the album detail screen's views to the fields and click methods of its activity. bind
 * looks up each required view by id in source and casts it into the matching field of target. It
 * attaches debouncing click listeners that call the activity's back and menu methods. unbind
 * clears the three view fields but leaves the listeners on their views.
 */
package com.alvivex.it.uis.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

// Generated code from Butter Knife. Do not modify!
public class AlbumDetailActivity$$ViewBinder<T extends AlbumDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted string names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.swipe_refresh_album_detail, "field 'swipe_refresh_album_detail'");
    target.swipe_refresh_album_detail = finder.castView(view, R.id.swipe_refresh_album_detail, "field 'swipe_refresh_album_detail'");
    view = finder.findRequiredView(source, R.id.list_collection_album_detail, "field 'list_collection_album_detail'");
    target.list_collection_album_detail = finder.castView(view, R.id.list_collection_album_detail, "field 'list_collection_album_detail'");
    view = finder.findRequiredView(source, R.id.text_back_album_detail, "field 'text_back_album_detail'");
    target.text_back_album_detail = finder.castView(view, R.id.text_back_album_detail, "field 'text_back_album_detail'");
    // The back button gets no field, only a listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_back_album_detail, "method 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btnBack();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_show_more_album_detail, "method 'showMoreMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showMoreMenu();
      }
    });
  }

  /**
   * Only fields are nulled here; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.swipe_refresh_album_detail = null;
    target.list_collection_album_detail = null;
    target.text_back_album_detail = null;
  }
}
