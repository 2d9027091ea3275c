/*
 * Holds a place's name, coordinates, popularity, verification time and an optional PlaceDetail,
 * and passes them between components as a Parcelable. No setters are present, and the Parcel
 * constructor is the only code here that fills the fields.
 */
package com.alvivex.it.models.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class Place implements Parcelable {
    private static final String TAG = Place.class.getSimpleName();

    private UUID objectId;
    private String name_full;
    private double latitude;
    private double longitude;
    private long popularity;
    private long verifiedAt;
    private PlaceDetail details;

    public Place() {
    }

    public UUID getObjectId() {
        return objectId;
    }

    /**
     * Returns name_full, which is the only name field this class has.
     */
    public String getName() {
        return name_full;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getPopularity() {
        return popularity;
    }

    public long getVerifiedAt() {
        return verifiedAt;
    }

    public PlaceDetail getDetails() {
        return details;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: the UUID as a Serializable, then the
        // name, the coordinates, the two longs and finally the nested PlaceDetail.
        dest.writeSerializable(this.objectId);
        dest.writeString(this.name_full);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeLong(this.popularity);
        dest.writeLong(this.verifiedAt);
        dest.writeParcelable(this.details, 0);
    }

    protected Place(Parcel in) {
        this.objectId = (UUID) in.readSerializable();
        this.name_full = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.popularity = in.readLong();
        this.verifiedAt = in.readLong();
        // The PlaceDetail class loader is passed so the nested Parcelable can be rebuilt, and a
        // null details written by writeParcelable reads back as null.
        this.details = in.readParcelable(PlaceDetail.class.getClassLoader());
    }

    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            return new Place(source);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
