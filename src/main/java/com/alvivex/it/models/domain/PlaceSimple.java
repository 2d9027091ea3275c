/*
 * Holds a small summary of a place (id, name, address, coordinates and photo file name), filled by
 * one of several createNew overloads that each copy a different subset of fields from another
 * domain object. Fields a source does not supply stay null, or 0.0 for coordinates. updateInfo
 * refreshes an existing instance from a Place. The object travels between Android components
 * through the Parcel methods. havePlacePhoto lets callers check for a photo file name before
 * asking getPlacePhotoRequest for an image load request.
 */
package com.alvivex.it.models.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.picasso.RequestCreator;
import com.alvivex.it.services.image.ImageDownloader;
import com.alvivex.it.services.image.S3Client;

import java.util.UUID;

public class PlaceSimple implements Parcelable {
    private UUID objectId;
    private String name;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * Set only by the TagCard and Coupon factories, the setter, or the Parcel constructor;
     * otherwise null.
     */
    private String placePhotoFileName;

    /**
     * Leaves every field at its default, so callers must fill it through the setter or use a
     * factory instead.
     */
    public PlaceSimple() {
    }

    /**
     * Copies the id, name, coordinates and an address from the Place; the photo file name stays
     * null.
     */
    public static PlaceSimple createNew(Place place) {
        PlaceSimple placeSimple = new PlaceSimple();
        placeSimple.objectId = place.getObjectId();

        // Prefers the road address and falls back to the parcel address when the road one is null
        // or empty, e.g. a road value of "" selects the parcel address.
        if(place.getDetails().getAddress_road() != null && !place.getDetails().getAddress_road().isEmpty())
            placeSimple.address = place.getDetails().getAddress_road();
        else
            placeSimple.address = place.getDetails().getAddress_parcel();
        placeSimple.name = place.getName();
        placeSimple.latitude = place.getLatitude();
        placeSimple.longitude = place.getLongitude();
        return placeSimple;
    }

    /**
     * A PlaceTag carries no address or photo, so both stay null; the id comes from its UUID
     * getter, not its objectId string.
     */
    public static PlaceSimple createNew(PlaceTag placetag) {
        PlaceSimple placeSimple = new PlaceSimple();
        placeSimple.objectId = placetag.getId();
        placeSimple.name = placetag.getName();
        placeSimple.latitude = placetag.getLatitude();
        placeSimple.longitude = placetag.getLongitude();
        return placeSimple;
    }

    public static PlaceSimple createNew(TagCard tagCard) {
        PlaceSimple placeSimple = new PlaceSimple();
        // UUID.fromString throws IllegalArgumentException if the tag id is not in UUID form.
        placeSimple.objectId = UUID.fromString(tagCard.getTagId());
        placeSimple.name = tagCard.getName();
        placeSimple.latitude = tagCard.getLatitude();
        placeSimple.longitude = tagCard.getLongitude();
        placeSimple.placePhotoFileName = tagCard.getPhotoFileName();
        return placeSimple;
    }

    /**
     * The only factory that fills every field.
     */
    public static PlaceSimple createNew(Coupon coupon) {
        PlaceSimple placeSimple = new PlaceSimple();
        placeSimple.objectId = coupon.getPlaceId();
        placeSimple.name = coupon.getPlaceName();
        placeSimple.address = coupon.getPlaceAddress();
        placeSimple.latitude = coupon.getPlaceLatitude();
        placeSimple.longitude = coupon.getPlaceLongitude();
        placeSimple.placePhotoFileName = coupon.getPlacePhotoFileName();
        return placeSimple;
    }

    /**
     * Only the id and name are known here; coordinates stay 0.0 and address and photo stay null.
     */
    public static PlaceSimple createNew(Event event) {
        PlaceSimple placeSimple = new PlaceSimple();
        placeSimple.objectId = event.getPlaceId();
        placeSimple.name = event.getPlaceName();
        return placeSimple;
    }

    /**
     * Same copying rules as createNew(Place), but on this instance; placePhotoFileName keeps its
     * current value.
     */
    public void updateInfo(Place place) {
        objectId = place.getObjectId();

        if(place.getDetails().getAddress_road() != null && !place.getDetails().getAddress_road().isEmpty())
            address = place.getDetails().getAddress_road();
        else
            address = place.getDetails().getAddress_parcel();

        name = place.getName();
        latitude = place.getLatitude();
        longitude = place.getLongitude();
    }

    public void setPlacePhotoFileName(String placePhotoFileName) {
        this.placePhotoFileName = placePhotoFileName;
    }

    public UUID getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean havePlacePhoto() {
        return this.placePhotoFileName != null && !this.placePhotoFileName.isEmpty();
    }

    /**
     * Builds the image URI from the stored file name and crop flag via S3Client, then returns a
     * Picasso RequestCreator from ImageDownloader for the caller to configure and load.
     */
    public RequestCreator getPlacePhotoRequest(boolean shouldCrop) {
        return ImageDownloader.downloadAsync(S3Client.getUriStringForSnapshot(placePhotoFileName, shouldCrop));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below, or fields are
        // restored into the wrong slots.
        dest.writeSerializable(this.objectId);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.placePhotoFileName);
    }

    protected PlaceSimple(Parcel in) {
        this.objectId = (UUID) in.readSerializable();
        this.name = in.readString();
        this.address = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.placePhotoFileName = in.readString();
    }

    /**
     * Android requires this static CREATOR to rebuild PlaceSimple objects from a Parcel.
     */
    public static final Creator<PlaceSimple> CREATOR = new Creator<PlaceSimple>() {
        @Override
        public PlaceSimple createFromParcel(Parcel source) {
            return new PlaceSimple(source);
        }

        @Override
        public PlaceSimple[] newArray(int size) {
            return new PlaceSimple[size];
        }
    };
}
