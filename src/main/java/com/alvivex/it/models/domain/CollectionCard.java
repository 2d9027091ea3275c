/*
 * Holds one collection entry: who collected, when, and which snapshot card was collected. Only the
 * snapshot can be replaced after creation, through setSnapshot.
 */
package com.alvivex.it.models.domain;

public class CollectionCard {
    private String uuid;
    private String userId;
    private String userName;
    private long collectedAt;
    private SnapshotCard snapshot;

    public String getUuid() { return uuid; }

    public String getUserId() { return userId; }

    public String getUserName() { return userName; }

    public long getCollectedAt() { return collectedAt; }

    public SnapshotCard getSnapshotCard() {
        return snapshot;
    }

    public void setSnapshot(SnapshotCard snapshot) { this.snapshot = snapshot; }
}
