/*
 * A parcelable model of one news-feed notice: its id, title, text, photo file name and its like
 * and reply counters, which the setters let a screen update after a like or reply without
 * reloading the notice. The photo is loaded by turning the stored file name into a URI through
 * S3Client and passing that to ImageDownloader, which hands back a Picasso request. All seven
 * fields go into a parcel in one fixed order and the Parcel constructor reads them back in that
 * order.
 */
package com.alvivex.it.models.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.picasso.RequestCreator;
import com.alvivex.it.services.image.ImageDownloader;
import com.alvivex.it.services.image.S3Client;

import java.util.UUID;

/**
 * A notice post of the news feed, with its like and reply state. Not the urgent-notice record of
 * models.support.Notice.
 */
public class Notice implements Parcelable {
    private static final String TAG = "Notice";

    /**
     * Parcelled with writeSerializable and cast back on reading, since Parcel has no UUID method.
     */
    private UUID uuid;
    private String title;
    private String text;
    private String photoFileName;

    private long likedAt;
    private int likedCount;
    private int repliesCount;

    public Notice() {}

    public UUID getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    /**
     * isThumbnail chooses between the thumbnail URI and the full-size one that S3Client builds for
     * the same file name.
     */
    public RequestCreator getPhotoRequest(boolean isThumbnail) {
        return ImageDownloader.downloadAsync(S3Client.getUriStringForNoticePhoto(photoFileName, isThumbnail));
    }

    /**
     * A likedAt of 0 or less means not liked.
     */
    public boolean isLiked() {
        return likedAt > 0;
    }

    /**
     * Passing 0 marks the notice unliked, so isLiked then returns false; any positive time marks
     * it liked.
     */
    public void setLikedAt(long likedAt) {
        this.likedAt = likedAt;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    public int getRepliesCount() {
        return repliesCount;
    }

    public void setRepliesCount(int repliesCount) {
        this.repliesCount = repliesCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels are read by position, so this write order must match Notice(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be added at the same place here and in Notice(Parcel), or every later
        // field is read into the wrong member.
        dest.writeSerializable(this.uuid);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.photoFileName);
        dest.writeLong(this.likedAt);
        dest.writeInt(this.likedCount);
        dest.writeInt(this.repliesCount);
    }

    protected Notice(Parcel in) {
        this.uuid = (UUID) in.readSerializable();
        this.title = in.readString();
        this.text = in.readString();
        this.photoFileName = in.readString();
        this.likedAt = in.readLong();
        this.likedCount = in.readInt();
        this.repliesCount = in.readInt();
    }

    /**
     * Parcelable needs a static field named CREATOR to rebuild notices from parcels.
     */
    public static final Parcelable.Creator<Notice> CREATOR = new Parcelable.Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel source) {
            return new Notice(source);
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };
}
