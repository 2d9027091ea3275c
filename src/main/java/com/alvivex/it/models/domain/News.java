/*
 * Groups the snapshot cards, events and notices that make up a news result. Each list is returned
 * as held, with no copy or null check.
 */
package com.alvivex.it.models.domain;

import java.util.List;

public class News {
    private static final String TAG = News.class.getSimpleName();

    private List<SnapshotCard> snapshots;
    private List<Event> events;
    private List<Notice> notices;

    public List<SnapshotCard> getSnapshots() {
        return snapshots;
    }

    public List<Event> getEvents() {
        return events;
    }

    public List<Notice> getNotices() {
        return notices;
    }
}
