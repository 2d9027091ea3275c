/*
 * Connects AlertDialogCollectSnapshot to its layout. bind looks up the album RecyclerView and the
 * loading view by id and stores them in the activity's fields. It also routes clicks on the back
 * and OK buttons to btnBack and btnOK. unbind clears the two view fields but leaves the click
 * listeners in place.
 */
package com.alvivex.it.uis.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class AlertDialogCollectSnapshot$$ViewBinder<T extends com.alvivex.it.uis.activity.AlertDialogCollectSnapshot>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the given description when the id is absent from source, so
		// the layout must contain all four ids.
		view = finder.findRequiredView(source, R.id.list_album_collect_snapshot, "field 'list_album_collect_snapshot'");
		target.list_album_collect_snapshot = finder.castView(view, R.id.list_album_collect_snapshot, "field 'list_album_collect_snapshot'");
		view = finder.findRequiredView(source, R.id.part_loading_collect_snapshot, "field 'part_loading_collect_snapshot'");
		target.part_loading_collect_snapshot = view;
		view = finder.findRequiredView(source, R.id.btn_back_collect_snapshot, "method 'btnBack'");
		// The debouncing listener drops a click that lands right after a previous one, which keeps
		// a quick double tap from calling the handler twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0
			) {
				target.btnBack();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_ok_collect_snapshot, "method 'btnOK'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0
			) {
				target.btnOK();
			}
		});
	}

	@Override public void unbind(T target) {
		target.list_album_collect_snapshot = null;
		target.part_loading_collect_snapshot = null;
	}
}
