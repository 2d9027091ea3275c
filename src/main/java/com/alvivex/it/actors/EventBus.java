/*
 * Broadcasts edited snapshot cards. Each notify stamps the card with the current time and pushes
 * it into a ReplaySubject, so new subscribers receive every earlier event and then later ones.
 */
package com.alvivex.it.actors;

import com.alvivex.it.models.domain.SnapshotCard;

import rx.Observable;
import rx.schedulers.Timestamped;
import rx.subjects.ReplaySubject;

public class EventBus {

    /**
     * Unbounded buffer that grows with each notify until clear swaps in a new subject. Subscribers
     * of the old subject then receive nothing more.
     */
    private static ReplaySubject<Timestamped<SnapshotCard>> changedSnapshotCards = ReplaySubject.create();

    public static Observable<Timestamped<SnapshotCard>> getChangedSnapshotCardEvents() {
        return changedSnapshotCards.asObservable();
    }

    public static void notifySnapshotCardChanged(SnapshotCard snapshotCard) {
        changedSnapshotCards.onNext(new Timestamped<SnapshotCard>(System.currentTimeMillis(), snapshotCard));
    }

    public static void clearChangedSnapshotCardEvents() {
        changedSnapshotCards = ReplaySubject.create();
    }


}
