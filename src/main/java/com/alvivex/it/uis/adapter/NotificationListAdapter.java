/*
 * Backs a list of notifications that always carries one extra row at the end. That row shows a
 * loading indicator while more items are expected, or a "no notification" placeholder when the
 * list is empty. setUserAndNotificationList supplies the data and clears the more-items flag, and
 * setHaveMoreItem toggles the flag; both trigger a redraw. getView reuses rows through a
 * ViewHolder kept in the view's tag and shows one of three parts of the row. Tapping a
 * notification sends an analytics event, marks the notification read through NotificationActor,
 * and opens the snapshot detail screen with the notification as an extra.
 */
package com.alvivex.it.uis.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.NotificationActor;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.Notification;
import com.alvivex.it.models.gcm.GCMMessage;
import com.alvivex.it.uis.activity.NotificationListActivity;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;
import com.alvivex.it.uis.view.ChocollitCircleImageView;
import com.alvivex.it.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends BaseAdapter
{
    /**
     * The caller's list is stored by reference in setUserAndNotificationList, so later changes the
     * caller makes to it show on the next redraw.
     */
    List<Notification> notificationList = new ArrayList<>();
    /**
     * Starts true, so before any data arrives getCount is 1 and getItem(0) is null, which renders
     * a single loading row.
     */
    boolean haveMoreItem = true;
    LayoutInflater mInflater;

    NotificationListActivity notificationListActivity;
    /**
     * Stays null until setUserAndNotificationList runs; the click handler passes it to
     * NotificationActor.
     */
    User user;

    public NotificationListAdapter(NotificationListActivity notificationListActivity)
    {
        mInflater = (LayoutInflater) notificationListActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.notificationListActivity = notificationListActivity;
    }


    /**
     * Also sets haveMoreItem to false, so the loading row only comes back after a later
     * setHaveMoreItem(true).
     */
    public void setUserAndNotificationList(User user, List<Notification> notificationList)
    {
        this.user = user;
        this.notificationList = notificationList;
        this.haveMoreItem = false;
        notifyDataSetChanged();
    }

    public void setHaveMoreItem(boolean isHaveMoreItem)
    {
        this.haveMoreItem = isHaveMoreItem;
        notifyDataSetChanged();
    }

    /**
     * While more items are expected, the trailing row is added after the data: 5 notifications
     * give 6 rows. Otherwise at least one row is kept for the empty placeholder: 0 notifications
     * give 1 row, and 5 give 5.
     */
    @Override
    public int getCount()
    {
        if (haveMoreItem)
        {
            return notificationList.size() + 1;
        }
        else
        {
            return Math.max(1, notificationList.size());
        }
    }

    /**
     * Any position past the data, which is the trailing row, yields null; getView treats that as
     * the loading or empty marker.
     */
    @Override
    public Notification getItem(int position)
    {
        if (position < notificationList.size()) return notificationList.get(position);
        else return null;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Inflates only when no recycled view is handed in; a recycled view already carries its
        // holder in its tag.
        if(convertView==null) {
            convertView = mInflater.inflate(R.layout.list_item_notification, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else holder = (ViewHolder) convertView.getTag();

        Notification notification = getItem(position);

        if(notification == null)
        {
            // The same null item shows the loading part or the empty part, depending only on
            // haveMoreItem.
            if(haveMoreItem)
            {
                holder.part_have_no_notification.setVisibility(View.GONE);
                holder.part_notification.setVisibility(View.GONE);
                holder.part_loading_notification.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.part_have_no_notification.setVisibility(View.VISIBLE);
                holder.part_notification.setVisibility(View.GONE);
                holder.part_loading_notification.setVisibility(View.GONE);
            }
        }
        else
        {
            // Every branch sets all three parts, because a recycled row may still be showing a
            // different part.
            holder.part_have_no_notification.setVisibility(View.GONE);
            holder.part_notification.setVisibility(View.VISIBLE);
            holder.part_loading_notification.setVisibility(View.GONE);
            // A read notification gets gray text and no dot; an unread one gets the dot and black
            // text. Both branches set both values so recycled rows are reset.
            if(notification.isRead())
            {
                holder.circle_new_notification.setVisibility(View.GONE);
                holder.text_content_notification.setTextColor(notificationListActivity.getResources().getColor(R.color.wp_gray_120));
            }
            else
            {
                holder.circle_new_notification.setVisibility(View.VISIBLE);
                holder.text_content_notification.setTextColor(notificationListActivity.getResources().getColor(R.color.wp_black));
            }

            notification.getActorPhotoRequest().into(holder.img_profile_notification);

            // A single space is the fallback passed to getOr.
            String message = GCMMessage.getNotificationMessage(notification.getActionType(), notification.getActorName(), notification.getText()).getOr(" ");

            holder.text_content_notification.setText(message);

            String editingTime = DateTimeHelper.getEditingTime(notification.getActedAt());

            holder.text_date_notification.setText(editingTime);

            // A new listener is set on each bind, replacing the one left on a recycled row, so the
            // tap acts on this row's notification.
            holder.part_notification.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AnalyticsActor.sendEvent(notificationListActivity.getClass().getName(),
                                             AnalyticsActor.Category_NotificationList,
                                             AnalyticsActor.Action_GoToSnapshot, "");
                    // Marks the notification read before the detail screen is started.
                    new NotificationActor(user).makeRead(notification);

                    Intent intent = new Intent(notificationListActivity, SnapshotDetailViewActivity.class);
                    intent.putExtra(SnapshotDetailViewActivity.KEY_NOTIFICATION, notification);
                    notificationListActivity.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the row's views, filled by ButterKnife.bind when the holder is created.
     */
    static class ViewHolder
    {
        @Bind(R.id.part_have_no_notification) View part_have_no_notification;
        @Bind(R.id.part_notification) View part_notification;
        @Bind(R.id.img_profile_notification) ChocollitCircleImageView img_profile_notification;

        @Bind(R.id.circle_new_notification) View circle_new_notification;
        @Bind(R.id.text_content_notification) TextView text_content_notification;
        @Bind(R.id.text_date_notification) TextView text_date_notification;
        @Bind(R.id.part_loading_notification) View part_loading_notification;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

}
