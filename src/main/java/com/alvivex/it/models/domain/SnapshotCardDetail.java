/*
 * Groups one snapshot with its likes and replies; there are no setters, so the values are filled
 * in outside this class.
 */
package com.alvivex.it.models.domain;

import java.util.List;

public class SnapshotCardDetail {

    private static final String TAG = "SnapshotCardDetail";

    SnapshotCard snapshot;
    private List<LikeInfo> likes;
    private List<ReplyInfo> replies;

    public SnapshotCard getSnapshot() {
        return snapshot;
    }

    public List<LikeInfo> getLikes() {
        return likes;
    }

    public List<ReplyInfo> getReplies() {
        return replies;
    }
}
