/*
 * Describes a coupon: its name, photo, reward, expiry, notice, the time it was gained, progress
 * and last progress time. It also holds the place it belongs to, with name, address, coordinates
 * and photo. Its photos become Picasso requests through S3Client and ImageDownloader. Being
 * Parcelable, it can pass between Android components. writeToParcel and the Parcel constructor
 * must handle the fields in the same order.
 */
package com.alvivex.it.models.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.picasso.RequestCreator;
import com.alvivex.it.services.image.ImageDownloader;
import com.alvivex.it.services.image.S3Client;

import java.util.UUID;

public class Coupon implements Parcelable {

    private static final String TAG = Coupon.class.getSimpleName();
    /**
     * JSON Mapping Fields ***********************************************************
     */
    private UUID uuid;
    private String name;
    private String photoFileName;
    private String reward;
    private long expiresIn;
    private String notice;
    private long gainedAt;
    private int progress;
    private long lastProgressedAt;
    private UUID placeId;
    private String placeName;
    /**
     * Read through getPlaceAddress; the field name is kept as spelled because it maps to the
     * stored data.
     */
    private String placeAdress;
    private double placeLatitude;
    private double placeLongitude;
    private String placePhotoFileName;

    /********************************************************************************/

    public Coupon() {
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    /**
     * isCircle is passed to the coupon-photo URI builder, which decides the circular variant.
     */
    public RequestCreator getPhotoRequest(boolean isCircle) {
        return ImageDownloader.downloadAsync(
                S3Client.getUriStringForCouponPhoto(photoFileName, isCircle)
        );
    }

    public String getReward() {
        return reward;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getNotice() {
        return notice;
    }

    public long getGainedAt() {
        return gainedAt;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * progress is the only field with a setter, so it can change locally after the coupon is
     * loaded or unparcelled.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getLastProgressedAt() {
        return lastProgressedAt;
    }

    public UUID getPlaceId() {
        return placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPlaceAddress() {
        return placeAdress;
    }

    public double getPlaceLatitude() {
        return placeLatitude;
    }

    public String getPlacePhotoFileName() {
        return placePhotoFileName;
    }

    public double getPlaceLongitude() {
        return placeLongitude;
    }

    /**
     * The place photo URI comes from the snapshot URI builder, with isCircle fixed to true.
     */
    public RequestCreator getPlacePhotoRequest() {
        return ImageDownloader.downloadAsync(S3Client.getUriStringForSnapshot(placePhotoFileName, true));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel order matches the field declaration order. Any field added here must be read at
     * the same position in the Parcel constructor, or every later value is read into the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.uuid);
        dest.writeString(this.name);
        dest.writeString(this.photoFileName);
        dest.writeString(this.reward);
        dest.writeLong(this.expiresIn);
        dest.writeString(this.notice);
        dest.writeLong(this.gainedAt);
        dest.writeInt(this.progress);
        dest.writeLong(this.lastProgressedAt);
        dest.writeSerializable(this.placeId);
        dest.writeString(this.placeName);
        dest.writeString(this.placeAdress);
        dest.writeDouble(this.placeLatitude);
        dest.writeDouble(this.placeLongitude);
        dest.writeString(this.placePhotoFileName);
    }


    /**
     * Reads values in exactly the sequence writeToParcel writes them. The UUID fields come back
     * through readSerializable and a cast.
     */
    protected Coupon(Parcel in) {
        this.uuid = (UUID) in.readSerializable();
        this.name = in.readString();
        this.photoFileName = in.readString();
        this.reward = in.readString();
        this.expiresIn = in.readLong();
        this.notice = in.readString();
        this.gainedAt = in.readLong();
        this.progress = in.readInt();
        this.lastProgressedAt = in.readLong();
        this.placeId = (UUID) in.readSerializable();
        this.placeName = in.readString();
        this.placeAdress = in.readString();
        this.placeLatitude = in.readDouble();
        this.placeLongitude = in.readDouble();
        this.placePhotoFileName = in.readString();
    }

    /**
     * Lets Android rebuild single instances and arrays of Coupon from a Parcel.
     */
    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
