/*
 * Represents a tagged place that is stored in the ORMLite table tbl_places, keyed by uuid, and is
 * also mapped by Gson, which reads locationAccuracy from the JSON key "spatialDispersion". Factory
 * methods either make a client-side tag with a fresh random UUID, whose string form doubles as
 * objectId, or make a temporary tag that copies the id and position of an existing Place or
 * PlaceSimple. getAddress returns a cached Android Address or falls back to reverse geocoding from
 * the stored coordinates. clearLocation resets the position to SnapshotManager's no-position
 * values and drops that cache. Equality and hashing depend only on the name.
 */
package com.alvivex.it.models.domain;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.models.parser.GsonIgnore;
import com.alvivex.it.services.location.Geocoding;
import com.alvivex.it.utils.Option;

import java.util.UUID;

import rx.Observable;

@DatabaseTable(tableName = "tbl_places")
public class PlaceTag implements Parcelable {
    public static final String FIELD_UUID = "uuid";
    public static final String FILED_OBJECT_ID = "objectId";

    /**
     * Cache of the resolved address; it is neither a database column nor written to a Parcel, and
     * is filled only by setAddress.
     */
    @GsonIgnore
    private Address address;

    /**
     * Primary key of the table row.
     */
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

    @SerializedName("spatialDispersion")
    @DatabaseField
    private float locationAccuracy;

    /**
     * Only raised through updatePopularity; createSimple starts it at -1, so any later
     * non-negative value replaces it.
     */
    @DatabaseField
    private int popularity;

    /**
     * Neither persisted nor parceled; true only for tags made by createNew, createSimple or
     * createEmpty.
     */
    @GsonIgnore
    private boolean isCreatedByClient;

    private PlaceTag() {
    }

    /**
     * Popularity is left at 0 here, unlike createSimple.
     */
    public static PlaceTag createNew(String name, double latitude, double longitude, float locationAccuracy) {
        PlaceTag newPlaceTag = new PlaceTag();
        newPlaceTag.uuid = UUID.randomUUID();
        newPlaceTag.objectId = newPlaceTag.uuid.toString();
        newPlaceTag.name = name;
        newPlaceTag.latitude = latitude;
        newPlaceTag.longitude = longitude;
        newPlaceTag.locationAccuracy = locationAccuracy;
        newPlaceTag.isCreatedByClient = true;
        return newPlaceTag;
    }

    /**
     * Builds a named tag with no position, using SnapshotManager's sentinel coordinates and
     * accuracy, and popularity -1.
     */
    public static PlaceTag createSimple(String name) {
        PlaceTag newPlaceTag = new PlaceTag();
        newPlaceTag.uuid = UUID.randomUUID();
        newPlaceTag.objectId = newPlaceTag.uuid.toString();
        newPlaceTag.name = name;
        newPlaceTag.latitude = SnapshotManager.NoPosition;
        newPlaceTag.longitude = SnapshotManager.NoPosition;
        newPlaceTag.locationAccuracy = SnapshotManager.NoLocationAccuracyWithoutPosition;
        newPlaceTag.popularity = -1;
        newPlaceTag.isCreatedByClient = true;
        return newPlaceTag;
    }

    /**
     * Like createSimple but with an empty name and popularity left at 0.
     */
    public static PlaceTag createEmpty() {
        PlaceTag newPlaceTag = new PlaceTag();
        newPlaceTag.uuid = UUID.randomUUID();
        newPlaceTag.objectId = newPlaceTag.uuid.toString();
        newPlaceTag.name = "";
        newPlaceTag.latitude = SnapshotManager.NoPosition;
        newPlaceTag.longitude = SnapshotManager.NoPosition;
        newPlaceTag.locationAccuracy = SnapshotManager.NoLocationAccuracyWithoutPosition;
        newPlaceTag.isCreatedByClient = true;
        return newPlaceTag;
    }

    /**
     * Reuses the Place's UUID, so the tag shares its identity; the Place id must be non-null
     * because toString is called on it. isCreatedByClient stays false.
     */
    public static PlaceTag createTempFrom(Place place) {
        PlaceTag newPlaceTag = new PlaceTag();
        newPlaceTag.uuid = place.getObjectId();
        newPlaceTag.objectId = place.getObjectId().toString();
        newPlaceTag.name = place.getName();
        newPlaceTag.latitude = place.getLatitude();
        newPlaceTag.longitude = place.getLongitude();
        newPlaceTag.locationAccuracy = -1f;
        return newPlaceTag;
    }

    public static PlaceTag createTempFrom(PlaceSimple placeSimple) {
        PlaceTag newPlaceTag = new PlaceTag();
        newPlaceTag.uuid = placeSimple.getObjectId();
        newPlaceTag.objectId = placeSimple.getObjectId().toString();
        newPlaceTag.name = placeSimple.getName();
        newPlaceTag.latitude = placeSimple.getLatitude();
        newPlaceTag.longitude = placeSimple.getLongitude();
        newPlaceTag.locationAccuracy = -1f;
        return newPlaceTag;
    }

    public UUID getId() {
        return uuid;
    }

    /**
     * Derives objectId lazily from uuid when it is null and keeps the result, so later calls
     * return the same string.
     */
    public String getObjectId() {
        if(objectId == null)
            objectId = uuid.toString();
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

    public int getPopularity() {
        return popularity;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Keeps the larger value; e.g. with 5 stored, passing 3 or 5 returns false and changes
     * nothing, while passing 7 stores 7 and returns true.
     */
    public boolean updatePopularity(int popularity) {
        boolean isUpdated = false;
        if(popularity > this.popularity) {
            this.popularity = popularity;
            isUpdated = true;
        }
        return isUpdated;
    }

    public boolean isCreatedByClient() {
        return isCreatedByClient;
    }

    /**
     * Emits the cached address at once as Option.Some; otherwise delegates to Geocoding with the
     * coordinates and accuracy. The geocoded result is not stored here, so callers use setAddress
     * to cache it.
     */
    public Observable<Option<Address>> getAddress() {
        if(this.address != null)
            return Observable.just(Option.Some(this.address));
        else
            return Geocoding.reverseGeocoding(this.latitude, this.longitude, this.locationAccuracy);
    }

    /**
     * Also clears the cached address so getAddress cannot return one for the old position.
     */
    public void clearLocation() {
        latitude = SnapshotManager.NoPosition;
        longitude = SnapshotManager.NoPosition;
        locationAccuracy = SnapshotManager.NoLocationAccuracyWithoutPosition;
        address = null;
    }

    @Override
    public String toString() {
        return "PlaceTag{" +
                "popularity=" + popularity +
                ", locationAccuracy=" + locationAccuracy +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", name='" + name + '\'' +
                ", objectId=" + objectId +
                ", uuid=" + uuid +
                '}';
    }

    /**
     * Compares names only, so two tags with different UUIDs but the same name are equal.
     */
    @Override
    public boolean equals(Object object) {
        if(object == null || !(object instanceof PlaceTag))
            return false;

        return this.name.equals(((PlaceTag)object).getName());
    }

    /**
     * Matches equals by hashing only the name; a null name hashes to 0.
     */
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
        // Order must match the Parcel constructor; address and isCreatedByClient are not written,
        // so restored tags have no cached address and isCreatedByClient is false.
        dest.writeSerializable(this.uuid);
        dest.writeString(this.objectId);
        dest.writeString(this.name);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeFloat(this.locationAccuracy);
        dest.writeInt(this.popularity);
    }

    private PlaceTag(Parcel in) {
        this.uuid = (UUID) in.readSerializable();
        this.objectId = in.readString();
        this.name = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.locationAccuracy = in.readFloat();
        this.popularity = in.readInt();
    }

    /**
     * Android requires this static CREATOR to rebuild PlaceTag objects from a Parcel.
     */
    public static final Creator<PlaceTag> CREATOR = new Creator<PlaceTag>() {
        @Override
        public PlaceTag createFromParcel(Parcel source) {
            return new PlaceTag(source);
        }

        @Override
        public PlaceTag[] newArray(int size) {
            return new PlaceTag[size];
        }
    };
}
