/*
 * Holds one reply: its id, the author's id, name and photo file name, the text, and the reply
 * time. Identity is the reply uuid alone, which equals and hashCode both use.
 */
package com.alvivex.it.models.domain;

import com.squareup.picasso.RequestCreator;
import com.alvivex.it.services.image.S3Client;

import java.util.UUID;

public class ReplyInfo {
    private static final String TAG = ReplyInfo.class.getSimpleName();

    private UUID uuid;
    private UUID userId;
    private String userName;
    private String userPhotoFileName;
    private String text;
    private long repliedAt;

    /**
     * Sets only the uuid, leaving other fields null or 0; UUID.fromString throws
     * IllegalArgumentException on a malformed string.
     */
    public static ReplyInfo createSimple(String uuid) {
        ReplyInfo replyInfo = new ReplyInfo();
        replyInfo.uuid = UUID.fromString(uuid);
        return replyInfo;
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

    /**
     * Uses the two-argument S3Client overload with the author id and photo file name.
     */
    public RequestCreator getUserPhotoRequest() {
        return S3Client.getUserProfilePhotoRequest(userId, userPhotoFileName);
    }

    public String getText() {
        return text;
    }

    public long getRepliedAt() {
        return repliedAt;
    }

    /**
     * Because only uuid is compared, a createSimple instance equals a fully loaded reply with the
     * same id.
     */
    @Override
    public boolean equals(Object object) {
        if(object == null || !(object instanceof ReplyInfo))
            return false;

        return this.uuid.equals(((ReplyInfo)object).getUuid());
    }

    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }

}
