/*
 * Shows and saves the notification preferences: onCreate copies the stored values from Preference
 * into a push switch and five check views, and the handlers wired by the binder write each change
 * back. The detail panel holding the five checks is visible only while push is on, both at startup
 * and after each switch change. Bound fields are usable only after ButterKnife.bind, which must
 * follow setContentView.
 */
package com.alvivex.it.uis.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.services.persist.Preference;

public class SettingsNotificationActivity extends Activity {

    @Bind(R.id.switch_push_notification) Switch switch_push_notification;
    @Bind(R.id.part_settings_notification_detail) View part_settings_notification_detail;
    @Bind(R.id.check_notification_nearby) CheckedTextView check_notification_nearby;
    @Bind(R.id.check_notification_like) CheckedTextView check_notification_like;
    @Bind(R.id.check_notification_scrap) CheckedTextView check_notification_scrap;
    @Bind(R.id.check_notification_reply_my) CheckedTextView check_notification_reply_my;
    @Bind(R.id.check_notification_reply_with) CheckedTextView check_notification_reply_with;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_notification);

        // Must come after setContentView, since views are looked up in the inflated layout; before
        // this call every bound field is still null.
        ButterKnife.bind(this);

        // push notification swtich 상태에 따라 part_settings_notification_detail가 visible하도록
        // 초기 switch상태를 설정함
        if(Preference.getSettingsPushNotification()) {
            // If this changes the switch's state, the binder's listener runs
            // switchPushNotification, which saves the same value and sets the same visibility
            // again.
            switch_push_notification.setChecked(true);
            part_settings_notification_detail.setVisibility(View.VISIBLE);
        } else {
            switch_push_notification.setChecked(false);
            part_settings_notification_detail.setVisibility(View.GONE);
        }
        // checkedTextView 초기 상태 설정
        check_notification_nearby.setChecked(Preference.getSettingsNotificationNearby());
        check_notification_like.setChecked(Preference.getSettingsNotificationLike());
        check_notification_scrap.setChecked(Preference.getSettingsNotificationScrap());
        check_notification_reply_my.setChecked(Preference.getSettingsNotificationReplyMy());
        check_notification_reply_with.setChecked(Preference.getSettingsNotificationReplyWith());

    }

    @OnCheckedChanged(R.id.switch_push_notification)
    public void switchPushNotification(boolean ischecked) {
        // GONE, unlike INVISIBLE, also frees the panel's space. The five check values stay stored
        // while the panel is hidden.
        if(ischecked) {
            // push notification 온
            Preference.saveSettingsPushNotification(true);
            part_settings_notification_detail.setVisibility(View.VISIBLE);

        } else {
            // push notification 오프
            Preference.saveSettingsPushNotification(false);
            // detail 보여지지 않도록 함
            part_settings_notification_detail.setVisibility(View.GONE);
        }
    }

    /**
     * CheckedTextView does not flip its own state on click, so the handler toggles the clicked
     * view first. The cast holds because only the five check views are wired here. All five states
     * are then saved on every click: a tap on like writes the new like value and rewrites the four
     * unchanged ones.
     */
    @OnClick({R.id.check_notification_nearby, R.id.check_notification_like, R.id.check_notification_scrap,
    R.id.check_notification_reply_my, R.id.check_notification_reply_with})
    public void checkedNotification(View v) {
        ((CheckedTextView) v).toggle();

        // 정보를 저장함
        Preference.saveSettingsNotificationNearby(check_notification_nearby.isChecked());
        Preference.saveSettingsNotificationLike(check_notification_like.isChecked());
        Preference.saveSettingsNotificationScrap(check_notification_scrap.isChecked());
        Preference.saveSettingsNotificationReplyMy(check_notification_reply_my.isChecked());
        Preference.saveSettingsNotificationReplyWith(check_notification_reply_with.isChecked());
    }

    @OnClick(R.id.btn_back_settings_notification)
    public void finishActivity() {
        // Closes the screen with nothing to write, since each change was saved when it happened.
        finish();
    }
}
