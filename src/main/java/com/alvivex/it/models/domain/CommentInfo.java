/*
 * Holds a comment's author, text and time, and builds a Picasso request for the author's photo.
 * Comments are compared by uuid alone.
 */
package com.alvivex.it.models.domain;

import com.squareup.picasso.RequestCreator;
import com.alvivex.it.services.image.S3Client;

import java.util.UUID;

public class CommentInfo {
    private static final String TAG = CommentInfo.class.getSimpleName();

    private UUID uuid;
    private UUID userId;
    private String userName;
    private String userPhotoFileName;
    private String text;
    private long commentedAt;

    /**
     * Builds an instance holding only a uuid. That is enough for equals and hashCode to match a
     * full comment with the same uuid. UUID.fromString throws on a malformed string.
     */
    public static CommentInfo createSimple(String uuid) {
        CommentInfo info = new CommentInfo();
        info.uuid = UUID.fromString(uuid);
        return info;
    }

    public UUID getUuid() {
        return uuid;
    }

    public UUID getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getText() {
        return text;
    }

    public long getCommentedAt() {
        return commentedAt;
    }

    public RequestCreator getUserPhotoRequest() {
        return S3Client.getUserProfilePhotoRequest(this.userId, this.userPhotoFileName);
    }

    /**
     * Two comments are equal when their uuids are equal, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CommentInfo))
            return false;

        return uuid.equals(((CommentInfo) o).getUuid());
    }

    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }
}
