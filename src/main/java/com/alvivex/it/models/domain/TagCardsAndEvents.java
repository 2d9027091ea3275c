/*
 * Holds two lists read back together, tag cards and events; it has no setters, and getTagCards
 * returns the field named tags.
 */
package com.alvivex.it.models.domain;

import java.util.List;

public class TagCardsAndEvents {

    private static final String TAG = "TagCardsAndEvents";
    private List<TagCard> tags;
    private List<Event> events;

    public List<TagCard> getTagCards() {
        return tags;
    }
    public List<Event> getEvents() {
        return events;
    }
}
