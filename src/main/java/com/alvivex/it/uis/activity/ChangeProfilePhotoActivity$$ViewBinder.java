/*
 * Binds the profile-photo camera view into ChangeProfilePhotoActivity's field by its required id,
 * and clears that field again in unbind. The cast expects the view in the layout to be a
 * ChangeProfilePhotoCameraView.
 */
package com.alvivex.it.uis.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class ChangeProfilePhotoActivity$$ViewBinder<T extends ChangeProfilePhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_profile_photo_camera_view, "field 'changeProfilePhotoCameraView'");
    target.changeProfilePhotoCameraView = finder.castView(view, R.id.change_profile_photo_camera_view, "field 'changeProfilePhotoCameraView'");
  }

  @Override public void unbind(T target) {
    target.changeProfilePhotoCameraView = null;
  }
}
