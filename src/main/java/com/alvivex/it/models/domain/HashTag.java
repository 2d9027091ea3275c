/*
 * A location-tagged hashtag that is stored as an ORMLite row keyed by a UUID, mapped from JSON
 * through Gson field names, and passed between Android components as a Parcelable. The two
 * factories differ only in location. createNew takes coordinates and an accuracy, while
 * createSimple stores the SnapshotManager no-position constants, which are the same values
 * clearLocation writes back later. Equality and hashing use only the name, so two tags with
 * different UUIDs but the same name compare equal. Popularity can only rise through
 * updatePopularity.
 */
package com.alvivex.it.models.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alvivex.it.actors.SnapshotManager;

import java.util.UUID;

@DatabaseTable(tableName = "tbl_hashtags")
public class HashTag implements Parcelable {

    public static final String FIELD_UUID = "uuid";
    /**
     * Used both as the database column name and as the Gson key for objectId, so the two always
     * share one string.
     */
    public static final String FILED_OBJECT_ID = "objectId";

    @DatabaseField(columnName = FIELD_UUID, id = true)
    private UUID uuid;
    @SerializedName(FILED_OBJECT_ID)
    @DatabaseField(columnName = FILED_OBJECT_ID)
    private String objectId;
    @DatabaseField
    private String name;
    @DatabaseField
    private double latitude;
    @DatabaseField
    private double longitude;
    /**
     * The JSON key spatialDispersion is mapped onto this field, which the Java side calls
     * locationAccuracy.
     */
    @SerializedName("spatialDispersion")
    @DatabaseField
    private float locationAccuracy;
    @DatabaseField
    private int popularity;

    /**
     * Leaves objectId null and popularity 0, and getObjectId later derives the objectId from the
     * new random UUID.
     */
    public static HashTag createNew(String name, double latitude, double longitude, float locationAccuracy) {
        HashTag newHashTag = new HashTag();

        newHashTag.uuid = UUID.randomUUID();
        newHashTag.name = name;
        newHashTag.latitude = latitude;
        newHashTag.longitude = longitude;
        newHashTag.locationAccuracy = locationAccuracy;

        return newHashTag;
    }

    public static HashTag createSimple(String name) {
        HashTag newHashTag = new HashTag();

        newHashTag.uuid = UUID.randomUUID();
        newHashTag.name = name;
        // The SnapshotManager no-position constants mark that no location is known, and
        // clearLocation resets a tag to these same three values.
        newHashTag.latitude = SnapshotManager.NoPosition;
        newHashTag.longitude = SnapshotManager.NoPosition;
        newHashTag.locationAccuracy = SnapshotManager.NoLocationAccuracyWithoutPosition;

        return newHashTag;
    }

    public UUID getId() {
        return uuid;
    }

    public String getObjectId() {
        // Falls back to the UUID's string form when objectId was never set, and stores it in the
        // field so later parcel writes and toString include it. Expects uuid to be non-null, as it
        // is after either factory.
        if (objectId == null) objectId = uuid.toString();

        return objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getLocationAccuracy() {
        return locationAccuracy;
    }

    public void setLocationAccuracy(float locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public void clearLocation() {
        this.latitude = SnapshotManager.NoPosition;
        this.longitude = SnapshotManager.NoPosition;
        this.locationAccuracy = SnapshotManager.NoLocationAccuracyWithoutPosition;
    }

    public int getPopularity() {
        return popularity;
    }

    public boolean updatePopularity(int popularity) {
        boolean updated = false;

        // Only a strictly larger value is taken. With popularity 5, updatePopularity(3) and
        // updatePopularity(5) return false and keep 5, while updatePopularity(8) stores 8 and
        // returns true.
        if (popularity > this.popularity) {
            this.popularity = popularity;
            updated = true;
        }

        return updated;
    }

    @Override
    public String toString() {
        return "HashTag{" +
                "uuid=" + uuid +
                ", objectId=" + objectId +
                ", name='" + name + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", locationAccuracy=" + locationAccuracy +
                ", popularity=" + popularity +
                '}';
    }

    @Override
    public boolean equals(Object object) {
        // Compares names only, and ignores uuid, objectId, location and popularity. It expects
        // this tag's name to be non-null.
        return (object != null &&
                (object instanceof HashTag) &&
                name.equals(((HashTag) object).getName()));
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares names, and a null name hashes to 0.
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, because Parcel values
        // are read back by position rather than by name.
        dest.writeSerializable(this.uuid);
        dest.writeString(this.objectId);
        dest.writeString(this.name);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeFloat(this.locationAccuracy);
        dest.writeInt(this.popularity);
    }

    /**
     * Leaves uuid null, so it must be set by a factory or by other means before getObjectId is
     * called.
     */
    public HashTag() {
    }

    private HashTag(Parcel in) {
        this.uuid = (UUID) in.readSerializable();
        this.objectId = in.readString();
        this.name = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.locationAccuracy = in.readFloat();
        this.popularity = in.readInt();
    }

    public static final Parcelable.Creator<HashTag> CREATOR = new Parcelable.Creator<HashTag>() {
        @Override
        public HashTag createFromParcel(Parcel source) {
            return new HashTag(source);
        }

        @Override
        public HashTag[] newArray(int size) {
            return new HashTag[size];
        }
    };
}
