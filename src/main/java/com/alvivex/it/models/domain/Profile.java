/*
 * Holds a user's profile: id, email, name, photo file name, activity counts, last activity time
 * and a deactivation flag. It exposes only getters, so its fields are filled from outside these
 * methods. The profile photo is loaded through S3Client from the user id and photo file name.
 */
package com.alvivex.it.models.domain;

import com.squareup.picasso.RequestCreator;
import com.alvivex.it.services.image.S3Client;

import java.util.UUID;

public class Profile {
    private static final String TAG = Profile.class.getSimpleName();

    private UUID uuid;
    private String email;
    private String name;
    private String photoFileName;
    private int snapshotCount;
    private int likedCount;
    private int albumCount;
    private long lastActedAt;
    boolean isDeactivated;

    public UUID getUuid() {
        return uuid;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    /**
     * Forwards the caller's fallback drawable resource id to S3Client along with the user id and
     * photo file name.
     */
    public RequestCreator getUserPhotoRequest(int defaultImageResId) {
        return S3Client.getUserProfilePhotoRequest(uuid, photoFileName, true, defaultImageResId);
    }

    public int getSnapshotCount() {
        return snapshotCount;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public long getLastActedAt() {
        return lastActedAt;
    }

    public boolean isDeactivated() {
        return isDeactivated;
    }

}
