/*
 * Reads and writes a given user's notifications through that user's database adapter. Each method
 * delegates to the adapter and returns its result.
 */
package com.alvivex.it.actors;

import com.alvivex.it.models.domain.Notification;

import java.util.List;

/**
 * User 정보의 Notification 자원들을 조작합니다.
 */
public class NotificationActor {
    private final User user;

    public NotificationActor(User user) {
        this.user = user;
    }

    public boolean save(Notification notification) {
        return user.getDatabaseAdapter().createOrUpdateNotification(notification);
    }

    /**
     * Sets the read flag on the caller's object before saving, so the object stays marked read
     * even if the save returns false.
     */
    public boolean makeRead(Notification notification) {
        notification.setIsRead(true);
        return user.getDatabaseAdapter().createOrUpdateNotification(notification);
    }

    public List<Notification> getNotificationsAll() {
        return user.getDatabaseAdapter().getNotificationsAll();
    }

    public List<Notification> getNotifications(long referenceTime, int size) {
        return user.getDatabaseAdapter().getNofitications(referenceTime, size);
    }
}
