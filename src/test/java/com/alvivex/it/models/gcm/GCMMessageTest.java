/*
 * Checks that a push message is built from a Bundle whose sender, recipient and action extras are
 * JSON strings, and that its notification text depends on the action type. A truncated action or a
 * null Bundle yields an empty Option rather than an exception. An action type with no text, such
 * as follow, also yields an empty text.
 */
package com.alvivex.it.models.gcm;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GCMMessageTest {

    @Test
    public void readsTheJsonExtrasAndRejectsBrokenOnes() {
        Bundle extras = new Bundle();
        extras.putString("sender", "{\"id\":\"u1\",\"name\":\"Mina\",\"photoFileName\":\"mina.jpg\"}");
        extras.putString("recipient", "{\"id\":\"u2\"}");
        extras.putString("action", "{\"type\":\"reply-my\",\"targetId\":\"s1\",\"text\":\"nice\",\"actedAt\":42}");
        // get() relies on all three extras parsing; actedAt 42 comes through as a plain number
        // field.
        GCMMessage message = GCMMessage.newInstance(extras).get();
        assertEquals("mina.jpg", message.sender.photoFileName);
        assertEquals("u2", message.recipient.userId);
        assertEquals("s1", message.getAction().getTargetId());
        assertEquals(42, message.getAction().actedAt);
        // The reply-my text embeds the sender's name and quotes the action text.
        assertEquals("Mina 님이 당신의 Chocollit에 댓글을 달았습니다. \"nice\"", message.getNotificationMessage().get());

        // Overwriting only the action with truncated JSON makes the whole message fail to build,
        // though sender and recipient still parse.
        extras.putString("action", "{\"type\":");
        assertTrue(GCMMessage.newInstance(extras).isEmpty());
        assertTrue(GCMMessage.newInstance(null).isEmpty());
    }

    @Test
    public void notificationTextFollowsTheActionType() {
        assertEquals("Mina 님이 새로운 댓글을 달았습니다. \"nice\"", GCMMessage.getNotificationMessage("reply-with", "Mina", "nice").get());
        assertEquals("Mina 님이 당신의 Chocollit을 좋아합니다.", GCMMessage.getNotificationMessage("like", "Mina", null).get());
        assertEquals("Mina 님이 당신의 Chocollit을 기억했습니다.", GCMMessage.getNotificationMessage("scrap", "Mina", null).get());
        assertEquals("축하합니다! Calligraphy 이벤트에 당첨되셨습니다.", GCMMessage.getNotificationMessage("calligraphy", "Mina", "text").get());
        // follow has no notification text, unlike reply-with, like, scrap and calligraphy.
        assertTrue(GCMMessage.getNotificationMessage("follow", "Mina", null).isEmpty());
    }
}
