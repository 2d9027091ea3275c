/*
 * Has the same shape and rules as HashTag but lives in its own ORMLite table: a tag row keyed by a
 * UUID, with optional coordinates, a popularity that only rises, and equality by name. It adds a
 * factory that converts a HashTag into an ItemTag carrying the same id, objectId, name, location
 * and popularity, so the two records share one UUID. Its Parcel layout and JSON names match
 * HashTag field for field.
 */
package com.alvivex.it.models.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alvivex.it.actors.SnapshotManager;

import java.util.UUID;

/**
 * item이 해시태그의 형태로 정보를 가질 때 사용
 */
@DatabaseTable(tableName = "tbl_itemtags")
public class ItemTag implements Parcelable {
    public static final String FIELD_UUID = "uuid";
    /**
     * Shared by the ORM column name and the Gson key for objectId.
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
     * Maps the JSON key spatialDispersion onto locationAccuracy.
     */
    @SerializedName("spatialDispersion")
    @DatabaseField
    private float locationAccuracy;
    @DatabaseField
    private int popularity;

    /**
     * Leaves objectId null and popularity 0, and getObjectId fills the objectId from the new UUID
     * on first use.
     */
    public static ItemTag createNew(String name, double latitude, double longitude, float locationAccuracy) {
        ItemTag newItemTag = new ItemTag();

        newItemTag.uuid = UUID.randomUUID();
        newItemTag.name = name;
        newItemTag.latitude = latitude;
        newItemTag.longitude = longitude;
        newItemTag.locationAccuracy = locationAccuracy;

        return newItemTag;
    }

    public static ItemTag createSimple(String name) {
        ItemTag newItemTag = new ItemTag();

        newItemTag.uuid = UUID.randomUUID();
        newItemTag.name = name;
        // With no position, the SnapshotManager no-position constants are stored, and
        // clearLocation resets to these same values.
        newItemTag.latitude = SnapshotManager.NoPosition;
        newItemTag.longitude = SnapshotManager.NoPosition;
        newItemTag.locationAccuracy = SnapshotManager.NoLocationAccuracyWithoutPosition;

        return newItemTag;
    }

    public static ItemTag createSimple(HashTag hashTag) {
        ItemTag newItemTag = new ItemTag();

        // Reuses the HashTag's UUID rather than drawing a new one. Converting the same HashTag
        // twice therefore yields two ItemTags that share a primary key and are also equal by name.
        newItemTag.uuid = hashTag.getId();
        // Calling getObjectId on the HashTag fills its objectId from its UUID when it is unset, so
        // this line can also change the source HashTag.
        newItemTag.objectId = hashTag.getObjectId();
        newItemTag.name = hashTag.getName();
        newItemTag.latitude = hashTag.getLatitude();
        newItemTag.longitude = hashTag.getLongitude();
        newItemTag.locationAccuracy = hashTag.getLocationAccuracy();
        newItemTag.popularity = hashTag.getPopularity();

        return newItemTag;
    }

    public UUID getId() {
        return uuid;
    }

    public String getObjectId() {
        // Uses the UUID's string form when objectId was never set, and stores it so later Parcel
        // writes carry it too. It needs a non-null uuid, which createNew and createSimple(String)
        // assign.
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

        // Only strictly larger values are taken. At 10, updatePopularity(10) returns false, while
        // updatePopularity(12) stores 12 and returns true.
        if (popularity > this.popularity) {
            this.popularity = popularity;
            updated = true;
        }

        return updated;
    }

    @Override
    public String toString() {
        return "ItemTag{" +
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
        // Compares names only, in step with hashCode, and needs this tag's name to be non-null.
        return (object != null &&
                (object instanceof ItemTag) &&
                name.equals(((ItemTag) object).getName()));
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor field for field, because values are
        // read back by position.
        dest.writeSerializable(this.uuid);
        dest.writeString(this.objectId);
        dest.writeString(this.name);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeFloat(this.locationAccuracy);
        dest.writeInt(this.popularity);
    }

    /**
     * Leaves uuid null, so getObjectId must not be called before one is set.
     */
    public ItemTag() {
    }

    private ItemTag(Parcel in) {
        this.uuid = (UUID) in.readSerializable();
        this.objectId = in.readString();
        this.name = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.locationAccuracy = in.readFloat();
        this.popularity = in.readInt();
    }

    public static final Parcelable.Creator<ItemTag> CREATOR = new Parcelable.Creator<ItemTag>() {
        @Override
        public ItemTag createFromParcel(Parcel source) {
            return new ItemTag(source);
        }

        @Override
        public ItemTag[] newArray(int size) {
            return new ItemTag[size];
        }
    };

}
