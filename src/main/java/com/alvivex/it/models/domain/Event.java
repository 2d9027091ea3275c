/*
 * Read-only record of an event at a place: its texts, photo file name, timestamps and daily time
 * range, exposed through the TagCardOrEvent interface. It moves between Android components as a
 * Parcelable. Its photo is fetched through ImageDownloader from a URI that S3Client builds out of
 * the stored file name.
 */
package com.alvivex.it.models.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.picasso.RequestCreator;
import com.alvivex.it.services.image.ImageDownloader;
import com.alvivex.it.services.image.S3Client;

import java.util.UUID;

public class Event implements TagCardOrEvent, Parcelable {
    private static final String TAG = "Event";

    private UUID uuid;
    private UUID placeId;

    private String placeName;
    private String name;
    private String contents;
    private String notice;
    private String photoFileName;

    private long openedAt;
    private long closedAt;

    private int startTime;
    private int endTime;

    private long createdAt;

    /**
     * Leaves every field at its default value; the Parcel constructor is the only shown code that
     * fills them.
     */
    public Event() {}

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    /**
     * Events carry no popularity, so this always returns 0.
     */
    @Override
    public long getPopularity() {
        return 0;
    }

    public String getContents() {
        return contents;
    }

    public String getNotice() {
        return notice;
    }

    /**
     * Builds a new request from photoFileName on each call; the thumbnail flag goes to S3Client,
     * which picks the URI.
     */
    public RequestCreator getPhotoRequest(boolean thumbnail) {
        return ImageDownloader.downloadAsync(S3Client.getUriStringForEventPhoto(photoFileName, thumbnail));
    }

    public long getOpenedAt() {
        return openedAt;
    }

    public long getClosedAt() {
        return closedAt;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public UUID getPlaceId() {
        return placeId;
    }

    @Override
    public String getPlaceName() {
        return placeName;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order exactly, because Parcel
        // values carry no names; placeId and placeName come last on both sides.
        dest.writeSerializable(this.uuid);
        dest.writeString(this.name);
        dest.writeString(this.contents);
        dest.writeString(this.notice);
        dest.writeString(this.photoFileName);
        dest.writeLong(this.openedAt);
        dest.writeLong(this.closedAt);
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeLong(this.createdAt);
        dest.writeSerializable(this.placeId);
        dest.writeString(this.placeName);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; both UUIDs travel as
     * Serializable values.
     */
    protected Event(Parcel in) {
        this.uuid = (UUID) in.readSerializable();
        this.name = in.readString();
        this.contents = in.readString();
        this.notice = in.readString();
        this.photoFileName = in.readString();
        this.openedAt = in.readLong();
        this.closedAt = in.readLong();
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.createdAt = in.readLong();
        this.placeId = (UUID) in.readSerializable();
        this.placeName = in.readString();
    }

    /**
     * Lets Android rebuild an Event, or an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
