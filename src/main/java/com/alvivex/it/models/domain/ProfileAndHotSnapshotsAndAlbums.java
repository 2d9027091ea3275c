/*
 * Bundles one Profile with its list of SnapshotCard items and its list of AlbumInfo items; the
 * getters return the stored lists themselves.
 */
package com.alvivex.it.models.domain;

import java.util.List;

public class ProfileAndHotSnapshotsAndAlbums {
    private static final String TAG = ProfileAndHotSnapshotsAndAlbums.class.getSimpleName();

    private Profile profile;
    private List<SnapshotCard> snapshots;
    private List<AlbumInfo> albums;

    public Profile getProfile() {
        return profile;
    }

    public List<SnapshotCard> getSnapshots() {
        return snapshots;
    }

    public List<AlbumInfo> getAlbums() {
        return albums;
    }
}
