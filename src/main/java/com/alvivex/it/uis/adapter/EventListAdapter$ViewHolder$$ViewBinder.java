/*
 * Copies views from an inflated event row into an EventListAdapter.ViewHolder and clears them
 * again. bind finds each id in source and casts to ImageView or TextView as the field's type
 * requires, keeping part_notice_event_list_item as a plain View. unbind nulls all seven fields.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvivex.it.R;

public class EventListAdapter$ViewHolder$$ViewBinder<T extends EventListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Any id missing from source makes findRequiredView fail with the quoted field name, and
     * fields bound before that point stay set.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_event_list_item, "field 'img_event_list_item'");
        target.img_event_list_item = finder.castView(view, R.id.img_event_list_item, "field 'img_event_list_item'");
        view = finder.findRequiredView(source, R.id.text_name_event_list_item, "field 'text_name_event_list_item'");
        target.text_name_event_list_item = finder.castView(view, R.id.text_name_event_list_item, "field 'text_name_event_list_item'");
        view = finder.findRequiredView(source, R.id.text_contents_event_list_item, "field 'text_contents_event_list_item'");
        target.text_contents_event_list_item = finder.castView(view, R.id.text_contents_event_list_item, "field 'text_contents_event_list_item'");
        view = finder.findRequiredView(source, R.id.text_day_event_list_item, "field 'text_day_event_list_item'");
        target.text_day_event_list_item = finder.castView(view, R.id.text_day_event_list_item, "field 'text_day_event_list_item'");
        view = finder.findRequiredView(source, R.id.text_time_event_list_item, "field 'text_time_event_list_item'");
        target.text_time_event_list_item = finder.castView(view, R.id.text_time_event_list_item, "field 'text_time_event_list_item'");
        view = finder.findRequiredView(source, R.id.part_notice_event_list_item, "field 'part_notice_event_list_item'");
        // This view is not cast, because the field is declared as View; the adapter only changes
        // its visibility.
        target.part_notice_event_list_item = view;
        view = finder.findRequiredView(source, R.id.text_notice_event_list_item, "field 'text_notice_event_list_item'");
        target.text_notice_event_list_item = finder.castView(view, R.id.text_notice_event_list_item, "field 'text_notice_event_list_item'");
    }

    /**
     * After unbind, the holder no longer references the row's views.
     */
    @Override public void unbind(T target) {
        target.img_event_list_item = null;
        target.text_name_event_list_item = null;
        target.text_contents_event_list_item = null;
        target.text_day_event_list_item = null;
        target.text_time_event_list_item = null;
        target.part_notice_event_list_item = null;
        target.text_notice_event_list_item = null;
    }
}
