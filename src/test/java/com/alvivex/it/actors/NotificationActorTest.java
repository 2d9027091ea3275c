/*
 * Checks NotificationActor against notifications built the way a pushed message arrives: a Bundle
 * of JSON strings is turned into a GCMMessage and then into a Notification. One test pages through
 * saved notifications by time. The other checks that a repeated like from the same sender replaces
 * the earlier one while other read flags are kept. Each test starts the host server and signs up
 * its own user before saving anything.
 */
package com.alvivex.it.actors;

import android.os.Bundle;

import com.alvivex.it.Host;
import com.alvivex.it.models.domain.Notification;
import com.alvivex.it.models.gcm.GCMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationActorTest {

    @Test
    public void pagesNewestFirstStrictlyBeforeTheReferenceTime() {
        Host.server();
        NotificationActor actor = new NotificationActor(Host.signUp("paging@alvivex.test", "secret1", "Paging"));
        for (long actedAt = 100; actedAt <= 500; actedAt += 100) actor.save(pushed("reply-my", "sender", actedAt));
        // Results come newest first, and only times strictly before the reference are returned. So
        // reference 400 gives 300 and 200, not 400, and reference 200 leaves only 100, fewer than
        // the page size of 2.
        assertEquals(Arrays.asList(500L, 400L), actedAt(actor.getNotifications(Long.MAX_VALUE, 2)));
        assertEquals(Arrays.asList(300L, 200L), actedAt(actor.getNotifications(400, 2)));
        assertEquals(Arrays.asList(100L), actedAt(actor.getNotifications(200, 2)));
    }

    @Test
    public void aRepeatedLikeReplacesItsNotificationAndReadStaysRead() {
        Host.server();
        NotificationActor actor = new NotificationActor(Host.signUp("liked@alvivex.test", "secret1", "Liked"));
        actor.save(pushed("like", "first", 100));
        actor.save(pushed("like", "second", 200));
        // The list is newest first, so index 0 is the like from "second" at 200, and that is the
        // one marked read.
        actor.makeRead(actor.getNotificationsAll().get(0));
        // A new like from "first" replaces its entry at 100 instead of adding a third entry. It
        // arrives unread, and "second" keeps its read flag.
        actor.save(pushed("like", "first", 300));
        List<Notification> all = actor.getNotificationsAll();
        assertEquals(Arrays.asList(300L, 200L), actedAt(all));
        assertFalse(all.get(0).isRead());
        assertTrue(all.get(1).isRead());
    }

    /**
     * All notifications share target s1, and the sender id doubles as the sender name. actedAt
     * becomes the value the assertions compare.
     */
    private static Notification pushed(String type, String senderId, long actedAt) {
        Bundle extras = new Bundle();
        extras.putString("sender", "{\"id\":\"" + senderId + "\",\"name\":\"" + senderId + "\"}");
        extras.putString("action", "{\"type\":\"" + type + "\",\"targetId\":\"s1\",\"actedAt\":" + actedAt + "}");
        return Notification.createFromGCMMessage(GCMMessage.newInstance(extras).get());
    }

    private static List<Long> actedAt(List<Notification> notifications) {
        return notifications.stream().map(Notification::getActedAt).collect(Collectors.toList());
    }
}
