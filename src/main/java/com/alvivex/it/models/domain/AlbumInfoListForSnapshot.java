/*
 * Groups albums into those in the collected list and the rest.
 */
package com.alvivex.it.models.domain;

import java.util.List;

public class AlbumInfoListForSnapshot {
    private List<AlbumInfo> collected;
    private List<AlbumInfo> rest;

    public List<AlbumInfo> getCollected() {
        return collected;
    }

    public List<AlbumInfo> getRest() {
        return rest;
    }
}
