/*
 * Connects the album header's views to their fields and click methods. bind finds each required
 * view by id and casts it into target's fields. It attaches debouncing listeners that open the
 * profile, follow the album or show the map. One view, the user name, is both stored and
 * clickable. unbind nulls the five stored views and leaves their listeners in place.
 */
package com.alvivex.it.uis.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;
import com.alvivex.it.uis.view.QuarterPhotoView;

// Generated code from Butter Knife. Do not modify!
public class AlbumDetailHeaderView$$ViewBinder<T extends AlbumDetailHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title_album_detail, "field 'text_title_album_detail'");
    target.text_title_album_detail = finder.castView(view, R.id.text_title_album_detail, "field 'text_title_album_detail'");
    // The same view both fills a field and gets a listener, so a single lookup serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.text_user_name_album_detail, "field 'text_user_name_album_detail' and method 'goToProfileActivity'");
    target.text_user_name_album_detail = finder.castView(view, R.id.text_user_name_album_detail, "field 'text_user_name_album_detail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goToProfileActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.quarter_photo_album_detail, "field 'quarter_photo_album_detail'");
    target.quarter_photo_album_detail = finder.castView(view, R.id.quarter_photo_album_detail, "field 'quarter_photo_album_detail'");
    view = finder.findRequiredView(source, R.id.text_posting_count_album_detail, "field 'text_posting_count_album_detail'");
    target.text_posting_count_album_detail = finder.castView(view, R.id.text_posting_count_album_detail, "field 'text_posting_count_album_detail'");
    // The follow button is stored without castView because its field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.btn_follow_album_detail, "field 'btn_follow_album_detail' and method 'followAlbum'");
    target.btn_follow_album_detail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.followAlbum();
      }
    });
    // The map button is not kept in a field; only its listener is set.
    view = finder.findRequiredView(source, R.id.btn_show_map_album_detail, "method 'showMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showMap();
      }
    });
  }

  /**
   * Only the stored fields are cleared; the listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.text_title_album_detail = null;
    target.text_user_name_album_detail = null;
    target.quarter_photo_album_detail = null;
    target.text_posting_count_album_detail = null;
    target.btn_follow_album_detail = null;
  }
}
