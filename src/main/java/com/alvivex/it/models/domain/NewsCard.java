/*
 * Each factory fills exactly one of the three fields, and getType reads the kind back from
 * whichever field is non-null.
 */
package com.alvivex.it.models.domain;

/**
 * Holds one of a SnapshotCard, an Event or a Notice
 */
public class NewsCard {
    public enum CARD_TYPE {
        SNAPSHOT_CARD, EVENT, NOTICE, ETC
    }

    private SnapshotCard snapshotCard;
    private Event event;
    private Notice notice;

    public static NewsCard createNew(SnapshotCard snapshotCard) {
        NewsCard newsCard = new NewsCard();

        newsCard.snapshotCard = snapshotCard;

        return newsCard;
    }

    public static NewsCard createNew(Event event) {
        NewsCard newsCard = new NewsCard();

        newsCard.event = event;

        return newsCard;
    }

    public static NewsCard createNew(Notice notice) {
        NewsCard newsCard = new NewsCard();

        newsCard.notice = notice;

        return newsCard;
    }

    public CARD_TYPE getType() {
        // The fields are checked in a fixed order, snapshot card first. A card made from an event
        // that later gets setSnapshotCard(x) reports SNAPSHOT_CARD, and setting the snapshot card
        // back to null returns EVENT. ETC appears only when all three fields are null.
        return (snapshotCard != null)?CARD_TYPE.SNAPSHOT_CARD:
                (event != null)?CARD_TYPE.EVENT:
                        (notice != null)? CARD_TYPE.NOTICE: CARD_TYPE.ETC;

    }

    public SnapshotCard getSnapshotCard() {
        return snapshotCard;
    }

    public void setSnapshotCard(SnapshotCard snapshotCard) {
        this.snapshotCard = snapshotCard;
    }

    public Event getEvent() {
        return event;
    }

    public Notice getNotice() {
        return notice;
    }
}
