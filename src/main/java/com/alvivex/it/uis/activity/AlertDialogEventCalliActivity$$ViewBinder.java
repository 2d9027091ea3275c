/*
 * Connects AlertDialogEventCalliActivity to its layout. bind stores the text field and the send
 * button in the activity, then sends send-button clicks to sendCalli and close-button clicks to
 * closeAlertDialogAndShowNextDIalog, both through debouncing listeners. unbind clears the two
 * fields.
 */
package com.alvivex.it.uis.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvivex.it.R;

public class AlertDialogEventCalliActivity$$ViewBinder<T extends com.alvivex.it.uis.activity.AlertDialogEventCalliActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.edit_text_event_calli, "field 'edit_text_event_calli'");
		target.edit_text_event_calli = finder.castView(view, R.id.edit_text_event_calli, "field 'edit_text_event_calli'");
		// One lookup serves both the field and the click handler, so the description names both
		// and the same view object receives the listener below.
		view = finder.findRequiredView(source, R.id.btn_send_event_calli, "field 'btn_send_event_calli' and method 'sendCalli'");
		target.btn_send_event_calli = finder.castView(view, R.id.btn_send_event_calli, "field 'btn_send_event_calli'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0
			) {
				target.sendCalli();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_close_event_calli, "method 'closeAlertDialogAndShowNextDIalog'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0
			) {
				target.closeAlertDialogAndShowNextDIalog();
			}
		});
	}

	@Override public void unbind(T target) {
		target.edit_text_event_calli = null;
		target.btn_send_event_calli = null;
	}
}
