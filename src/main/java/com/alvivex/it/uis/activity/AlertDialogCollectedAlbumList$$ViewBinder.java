/*
 * Connects AlertDialogCollectedAlbumList to its layout. bind stores the album RecyclerView in the
 * activity's field and sends back-button clicks, through a debouncing listener, to btnBack. unbind
 * clears only the list field.
 */
package com.alvivex.it.uis.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class AlertDialogCollectedAlbumList$$ViewBinder<T extends com.alvivex.it.uis.activity.AlertDialogCollectedAlbumList>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string appears in the error that findRequiredView raises when the id is
		// missing from the layout.
		view = finder.findRequiredView(source, R.id.list_collected_album_list, "field 'list_collected_album_list'");
		target.list_collected_album_list = finder.castView(view, R.id.list_collected_album_list, "field 'list_collected_album_list'");
		view = finder.findRequiredView(source, R.id.btn_back_collected_album_list, "method 'btnBack'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0
			) {
				target.btnBack();
			}
		});
	}

	@Override public void unbind(T target) {
		target.list_collected_album_list = null;
	}
}
