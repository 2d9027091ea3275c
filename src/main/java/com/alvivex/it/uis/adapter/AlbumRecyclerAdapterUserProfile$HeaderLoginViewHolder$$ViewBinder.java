/*
 * Binds the login header holder's two views by id from a source view: bind looks each one up with
 * findRequiredView and casts the button, and unbind sets both fields back to null so the holder no
 * longer points at them.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class AlbumRecyclerAdapterUserProfile$HeaderLoginViewHolder$$ViewBinder<T extends AlbumRecyclerAdapterUserProfile.HeaderLoginViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description is passed with each lookup so that a missing id can be reported by the
    // field's name.
    view = finder.findRequiredView(source, R.id.part_login_view_main_profile, "field 'part_login_view_main_profile'");
    target.part_login_view_main_profile = view;
    view = finder.findRequiredView(source, R.id.btn_login_main_profile_header, "field 'btn_login_main_profile_header'");
    target.btn_login_main_profile_header = finder.castView(view, R.id.btn_login_main_profile_header, "field 'btn_login_main_profile_header'");
  }

  @Override public void unbind(T target) {
    target.part_login_view_main_profile = null;
    target.btn_login_main_profile_header = null;
  }
}
