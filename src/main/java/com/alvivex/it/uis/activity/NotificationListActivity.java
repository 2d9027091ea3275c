/*
 * Screen that lists every notification of the signed-in user. onCreate builds the adapter and
 * attaches it to the list. The list is filled only once a user is known: first from onUserChanged,
 * then again on each onResume, so returning to the screen reloads the notifications. With no user,
 * the screen closes itself.
 */
package com.alvivex.it.uis.activity;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.NotificationActor;
import com.alvivex.it.actors.User;
import com.alvivex.it.uis.adapter.NotificationListAdapter;
import com.alvivex.it.utils.Option;

public class NotificationListActivity extends UserBehaviorActivity{
    String TAG = this.getClass().getName();

    @Bind(R.id.list_notification_list)
    ListView list_notification_list;

    NotificationListAdapter notificationListAdapter;

    /**
     * Set in onUserChanged and null until then, which keeps onResume from loading anything before
     * the first user arrives.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_list);
        ButterKnife.bind(this);

        notificationListAdapter = new NotificationListAdapter(this);
        list_notification_list.setAdapter(notificationListAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_NotificationList, AnalyticsActor.Action_startActivity, "");
    }

    @Override
    void onUserChanged(Option<User> user) {
        if (user.isDefined()) {
            this.user = user.get();
            notificationListAdapter.setUserAndNotificationList(user.get(), new NotificationActor(user.get()).getNotificationsAll());
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (user != null) {
            notificationListAdapter.setUserAndNotificationList(user, new NotificationActor(user).getNotificationsAll());
        }
    }

    @OnClick(R.id.btn_back_notification_list)
    public void finishActivity() {
        finish();
    }
}
