/*
 * Describes an album: its ids, name, description, update time, collection count, owner and
 * snapshot photo file names. File names become Picasso requests through S3Client and
 * ImageDownloader. Being Parcelable, it can pass between Android components. writeToParcel and the
 * Parcel constructor must handle the fields in the same order.
 */
package com.alvivex.it.models.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.picasso.RequestCreator;
import com.alvivex.it.services.image.ImageDownloader;
import com.alvivex.it.services.image.S3Client;

import java.util.List;
import java.util.UUID;

public class AlbumInfo implements Parcelable {

    /**
     * JSON Mapping Fields ***********************************************************
     */
    private UUID uuid;
    private String name;
    private long lastUpdatedAt;
    private int collectionCount;
    private UUID userId;
    private String userName;
    private String userPhotoFileName;

    /**
     * May be null; getSnapshotPhotoCount treats null as zero entries.
     */
    private List<String> snapshotPhotoFileNames;

    private String description;

    /********************************************************************************/

    public UUID getUuid() { return uuid; }

    public String getName() { return name; }

    public String getDescription() { return description; }

    public long getLastUpdatedAt() { return lastUpdatedAt; }

    public int getCollectionCount() { return collectionCount; }

    public UUID getUserId() { return userId; }

    public String getUserName() { return userName; }

    public RequestCreator getUserPhotoRequest(boolean isCircle) {
        return ImageDownloader.downloadAsync(
                S3Client.getUriStringForUserProfile(userPhotoFileName, isCircle)
        );
    }

    public int getSnapshotPhotoCount() {
        if (snapshotPhotoFileNames == null) {
            return 0;
        }
        return snapshotPhotoFileNames.size();
    }

    /**
     * participantIndex must be below getSnapshotPhotoCount(). The list is read directly, so an
     * out-of-range index or a null list throws.
     */
    public RequestCreator getSnapshotPhotoRequest(int participantIndex, boolean isCircle) {
        return ImageDownloader.downloadAsync(
                S3Client.getUriStringForSnapshot(snapshotPhotoFileNames.get(participantIndex), isCircle)
        );
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel order puts description third, unlike the field declarations. The Parcel
     * constructor reads this same sequence, so both methods must change together or later fields
     * shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.uuid);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeLong(this.lastUpdatedAt);
        dest.writeInt(this.collectionCount);
        dest.writeSerializable(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userPhotoFileName);
        dest.writeStringList(this.snapshotPhotoFileNames);
    }

    public AlbumInfo() {
    }

    protected AlbumInfo(Parcel in) {
        this.uuid = (UUID) in.readSerializable();
        this.name = in.readString();
        this.description = in.readString();
        this.lastUpdatedAt = in.readLong();
        this.collectionCount = in.readInt();
        this.userId = (UUID) in.readSerializable();
        this.userName = in.readString();
        this.userPhotoFileName = in.readString();
        this.snapshotPhotoFileNames = in.createStringArrayList();
    }

    /**
     * Lets Android rebuild single instances and arrays of AlbumInfo from a Parcel.
     */
    public static final Parcelable.Creator<AlbumInfo> CREATOR = new Parcelable.Creator<AlbumInfo>() {
        @Override
        public AlbumInfo createFromParcel(Parcel source) {
            return new AlbumInfo(source);
        }

        @Override
        public AlbumInfo[] newArray(int size) {
            return new AlbumInfo[size];
        }
    };
}
