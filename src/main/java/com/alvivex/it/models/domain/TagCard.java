/*
 * Describes one tag entry from JSON: its type, ids, name, position, spread, popularity, sample
 * photo and colour. It implements TagCardOrEvent by giving its own name as the place name, and
 * Parcelable so it can be passed between components. getPhotoRequest loads the sample photo
 * through the same snapshot URI scheme that SnapshotCard uses.
 */
package com.alvivex.it.models.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.RequestCreator;
import com.alvivex.it.services.image.ImageDownloader;
import com.alvivex.it.services.image.S3Client;

public class TagCard implements TagCardOrEvent, Parcelable {

    public static String TAG_TYPE_HASH = "hash";
    public static String TAG_TYPE_PLACE = "place";
    public static String TAG_TYPE_ITEM = "item";

    @SerializedName("type") private String type;
    @SerializedName("tagId") private String tagId;
    @SerializedName("objectId") private String objectId;
    @SerializedName("name") private String name;
    @SerializedName("latitude") private double latitude;
    @SerializedName("longitude") private double longitude;
    @SerializedName("spatialDispersion") private float spatialDispersion;
    @SerializedName("popularity") private long popularity;
    /**
     * The JSON key snapshotPhoto maps to this field.
     */
    @SerializedName("snapshotPhoto") private String photoFileName;
    @SerializedName("color") private String color;

    public String getType() { return type; }

    public String getTagId() { return tagId; }

    public String getObjectId() { return objectId; }

    public String getName() { return name; }

    @Override
    public String getPlaceName() { return name; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public float getSpatialDispersion() { return spatialDispersion; }

    @Override
    public long getPopularity() { return popularity; }

    /**
     * Adds a leading '#' when it is missing, so "00FF00" gives "#00FF00".
     */
    public String getColor() { return color.substring(0,1).equals("#") ? color : "#" + color; }

    public String getPhotoFileName() { return photoFileName; }

    /**
     * Builds the S3Client snapshot URI from photoFileName, passing isThumbnail through unchanged.
     */
    public RequestCreator getPhotoRequest(boolean isThumbnail) {
        return ImageDownloader.downloadAsync(S3Client.getUriStringForSnapshot(photoFileName, isThumbnail));
    }

    /**
     * Sets only name and popularity; the other strings stay null and the numbers zero.
     */
    public static TagCard createTest(String name, long popularity) {
        TagCard tag = new TagCard();
        tag.name = name;
        tag.popularity = popularity;
        return tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.tagId);
        dest.writeString(this.objectId);
        dest.writeString(this.name);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeFloat(this.spatialDispersion);
        dest.writeLong(this.popularity);
        dest.writeString(this.photoFileName);
        dest.writeString(this.color);
    }

    public TagCard() {
    }

    /**
     * Reads in the same order writeToParcel writes; the two must change together.
     */
    protected TagCard(Parcel in) {
        this.type = in.readString();
        this.tagId = in.readString();
        this.objectId = in.readString();
        this.name = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.spatialDispersion = in.readFloat();
        this.popularity = in.readLong();
        this.photoFileName = in.readString();
        this.color = in.readString();
    }

    public static final Creator<TagCard> CREATOR = new Creator<TagCard>() {
        @Override
        public TagCard createFromParcel(Parcel source) {
            return new TagCard(source);
        }

        @Override
        public TagCard[] newArray(int size) {
            return new TagCard[size];
        }
    };
}
