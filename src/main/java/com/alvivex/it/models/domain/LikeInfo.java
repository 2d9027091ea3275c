/*
 * Records one user's like: who liked, their display name, their photo file name and when it
 * happened. Equality and hashing go by user id alone, so a hash set holds at most one LikeInfo per
 * user.
 */
package com.alvivex.it.models.domain;

import com.squareup.picasso.RequestCreator;
import com.alvivex.it.services.image.S3Client;

import java.util.UUID;

public class LikeInfo {
    private static final String TAG = LikeInfo.class.getSimpleName();

    private UUID userId;
    private String userName;
    private String userPhotoFileName;
    private long likeAt;

    /**
     * Sets only the user id and leaves the other fields null or 0. The result still compares equal
     * to a fully filled LikeInfo for the same user.
     */
    public static LikeInfo createSimple(UUID userId) {
        LikeInfo likeInfo = new LikeInfo();

        likeInfo.userId = userId;

        return likeInfo;
    }

    public UUID getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public RequestCreator getUserPhotoRequest() {
        return S3Client.getUserProfilePhotoRequest(userId, userPhotoFileName);
    }

    public long getLikeAt() {
        return likeAt;
    }

    @Override
    public boolean equals(Object object) {
        return (object != null &&
                (object instanceof LikeInfo) &&
                userId.equals(((LikeInfo) object).getUserId()));
    }

    @Override
    public int hashCode() {
        return userId != null ? userId.hashCode() : 0;
    }

}
