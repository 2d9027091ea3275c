/*
 * Checks that the notification settings in Preference silence each kind. The nearby switch stops
 * nearby-snapshot notifications. The like and reply-my switches stop those push types while scrap
 * still shows. Turning off push notifications stops calligraphy too. shown() clears the
 * notification manager, runs one call and reads the text of the first notification posted, so each
 * assertion sees only its own call.
 */
package com.alvivex.it.services.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.alvivex.it.Host;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.models.gcm.GCMMessage;
import com.alvivex.it.services.persist.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The notification settings (job 14) as the push (64) and nearby (63) notifications obey them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBuilderTest {

    @Test
    public void eachSettingSilencesItsKindAndTheMasterSwitchAll() {
        Host.server();
        Host.signUp("settings@alvivex.test", "secret1", "Settings");
        SnapshotCard card = Host.postSnapshot("Setbread", "Setplace", Host.LATITUDE, Host.LONGITUDE);

        // With nearby notifications on, the card yields the fixed nearby text.
        assertEquals("새로운 Chocollit을 확인해 보세요", shown(() -> NotificationBuilder.showNearbySnapshotNotification(card, false)));
        Preference.saveSettingsNotificationNearby(false);
        // Passing true does not bring the notification back once the nearby switch is off.
        assertNull(shown(() -> NotificationBuilder.showNearbySnapshotNotification(card, true)));

        // The push text is the one GCMMessage builds for the like type from the sender's name.
        assertEquals("Mina 님이 당신의 Chocollit을 좋아합니다.", shown(() -> NotificationBuilder.notifyGCM(pushed("like"))));
        Preference.saveSettingsNotificationLike(false);
        Preference.saveSettingsNotificationReplyMy(false);
        assertNull(shown(() -> NotificationBuilder.notifyGCM(pushed("like"))));
        assertNull(shown(() -> NotificationBuilder.notifyGCM(pushed("reply-my"))));
        // scrap's own setting is left untouched here, so it still shows.
        assertNotNull(shown(() -> NotificationBuilder.notifyGCM(pushed("scrap"))));
        // follow shows nothing even with its settings untouched, matching GCMMessage giving no
        // text for that type.
        assertNull(shown(() -> NotificationBuilder.notifyGCM(pushed("follow"))));

        Preference.saveSettingsPushNotification(false);
        // Only the master push switch has changed for calligraphy, and that alone silences it.
        assertNull(shown(() -> NotificationBuilder.notifyGCM(pushed("calligraphy"))));
    }

    /**
     * Builds a message with no recipient; the sender name and the action text are what the like
     * and reply texts embed.
     */
    private static GCMMessage pushed(String type) {
        Bundle extras = new Bundle();
        extras.putString("sender", "{\"id\":\"u1\",\"name\":\"Mina\"}");
        extras.putString("action", "{\"type\":\"" + type + "\",\"targetId\":\"s1\",\"text\":\"nice\",\"actedAt\":1}");
        return GCMMessage.newInstance(extras).get();
    }

    /** The text of the notification the call shows, or null when it shows none. */
    private static String shown(Runnable call) {
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first keeps a notification from an earlier call from being read as this call's.
        manager.cancelAll();
        call.run();
        if (shadowOf(manager).getAllNotifications().isEmpty()) return null;
        // Only the first notification is read, since each call is expected to post at most one.
        return shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
