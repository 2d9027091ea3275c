/*
 * Binds IntroActivity's six plain View fields to their layout ids when ButterKnife.bind runs, and
 * resets each one to null in unbind.
 */
package com.alvivex.it.uis.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class IntroActivity$$ViewBinder<T extends com.alvivex.it.uis.activity.IntroActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a missing id stops binding with an error that names
    // the field. No casts are needed because every field is typed View.
    view = finder.findRequiredView(source, R.id.part_intro, "field 'part_intro'");
    target.part_intro = view;
    view = finder.findRequiredView(source, R.id.intro_choco, "field 'intro_choco'");
    target.intro_choco = view;
    view = finder.findRequiredView(source, R.id.intro_late, "field 'intro_late'");
    target.intro_late = view;
    view = finder.findRequiredView(source, R.id.intro_coll, "field 'intro_coll'");
    target.intro_coll = view;
    view = finder.findRequiredView(source, R.id.intro_ect, "field 'intro_ect'");
    target.intro_ect = view;
    view = finder.findRequiredView(source, R.id.intro_it, "field 'intro_it'");
    target.intro_it = view;
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the references to the old view hierarchy.
    target.part_intro = null;
    target.intro_choco = null;
    target.intro_late = null;
    target.intro_coll = null;
    target.intro_ect = null;
    target.intro_it = null;
  }
}
