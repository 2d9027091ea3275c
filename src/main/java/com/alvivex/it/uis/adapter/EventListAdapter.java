/*
 * Fills list rows from events, showing each event's image, name, date range, time range, contents
 * and an optional notice. getView reuses convertView and the ViewHolder kept in its tag. It sets
 * every row field on each call, so a reused row shows nothing left over from its previous event.
 * setEventList swaps the backing list and asks the list to redraw.
 */
package com.alvivex.it.uis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.models.domain.Event;
import com.alvivex.it.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.List;

public class EventListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater mInflater;
    List<Event> eventList = new ArrayList<>();

    static class ViewHolder {
        @Bind(R.id.img_event_list_item) ImageView img_event_list_item;
        @Bind(R.id.text_name_event_list_item) TextView text_name_event_list_item;
        @Bind(R.id.text_contents_event_list_item) TextView text_contents_event_list_item;
        @Bind(R.id.text_day_event_list_item) TextView text_day_event_list_item;
        @Bind(R.id.text_time_event_list_item) TextView text_time_event_list_item;
        @Bind(R.id.part_notice_event_list_item) View part_notice_event_list_item;
        @Bind(R.id.text_notice_event_list_item) TextView text_notice_event_list_item;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    public EventListAdapter(Context context) {
        this.context = context;
        // The inflater is fetched once from the context and reused by every getView call.
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setEventList(List<Event> eventList) {
        // The caller's list is stored as given, not copied.
        this.eventList = eventList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return eventList.size();
    }

    @Override
    public Event getItem(int position) {
        return eventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated and its holder is stored in the tag. A reused row gets its holder
        // back from the tag, so view lookups happen once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_event, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Event event = getItem(position);

        event.getPhotoRequest(false).into(viewHolder.img_event_list_item);
        viewHolder.text_name_event_list_item.setText(event.getName());
        viewHolder.text_day_event_list_item.setText(DateTimeHelper.getMonthDay(event.getOpenedAt()) +
                " - " +
                DateTimeHelper.getMonthDay(event.getClosedAt()));

        // Times are read as hhmm integers, and a negative value means no time on that side. 930
        // gives 9 with the hour suffix and 30 with the minute suffix, while 1400 gives only 14
        // with the hour suffix because its minutes are 0. With start 900 and end -1 the text ends
        // in " - " with an empty end. When both are negative, a fixed label replaces the range.
        if (event.getStartTime() >= 0 || event.getEndTime() >= 0) {
            String startTime = "";
            String endTime = "";

            if (event.getStartTime() >= 0) {
                startTime += event.getStartTime() / 100 + "시";
                if (event.getStartTime() % 100 > 0)
                    startTime += " " + event.getStartTime() % 100 + "분";
            }

            if (event.getEndTime() >= 0) {
                endTime += event.getEndTime() / 100 + "시";
                if (event.getEndTime() % 100 > 0)
                    endTime += " " + event.getEndTime() % 100 + "분";
            }

            viewHolder.text_time_event_list_item.setText(startTime + " - " + endTime);
        } else {
            viewHolder.text_time_event_list_item.setText("하루종일");
        }

        // The notice part is hidden for null or empty text, so a reused row never keeps an earlier
        // event's notice visible.
        if (event.getNotice() != null && !event.getNotice().isEmpty()) {
            viewHolder.part_notice_event_list_item.setVisibility(View.VISIBLE);
            viewHolder.text_notice_event_list_item.setText(event.getNotice());
        } else {
            viewHolder.part_notice_event_list_item.setVisibility(View.GONE);
        }
        viewHolder.text_contents_event_list_item.setText(event.getContents());

        return convertView;
    }
}
