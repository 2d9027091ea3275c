/*
 * Holds the descriptive details of a place, such as addresses, phone, opening hours for weekdays,
 * Saturday and Sunday, introduction, guide, homepage and parking, plus four integer attributes. It
 * travels nested inside Place's Parcel. It holds eleven strings followed by four ints, and
 * writeToParcel and the Parcel constructor must keep that exact order because values are read back
 * by position.
 */
package com.alvivex.it.models.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaceDetail implements Parcelable {
    private static final String TAG = PlaceDetail.class.getSimpleName();

    private String areaName;    // 서울 종로구
    private String address_parcel;
    private String address_road;
    private String phone;
    private String open_weeks;
    private String open_sat;
    private String open_sun;
    private String introduction;
    private String guide;
    private String homepage;
    private String parking;
    /**
     * The four counts and flags are plain ints. The code here attaches no range or meaning to
     * their values, and any value never set stays 0.
     */
    private int wifiEnabled;
    private int tableCount;
    private int concentCount;
    private int restroomType;

    /**
     * Leaves every string null and every int 0.
     */
    public PlaceDetail() {
    }

    public String getAddress_parcel() {
        return address_parcel;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddress_road() {
        return address_road;
    }

    public String getPhone() {
        return phone;
    }

    public String getOpen_weeks() {
        return open_weeks;
    }

    public String getOpen_sat() {
        return open_sat;
    }

    public String getOpen_sun() {
        return open_sun;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getGuide() {
        return guide;
    }

    public String getHomepage() {
        return homepage;
    }

    public String getParking() {
        return parking;
    }

    public int getWifiEnabled() {
        return wifiEnabled;
    }

    public int getTableCount() {
        return tableCount;
    }

    public int getConcentCount() {
        return concentCount;
    }

    public int getRestroomType() {
        return restroomType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings go first, in declaration order. A new field must be added at the same
        // position here and in the Parcel constructor, or every later value shifts onto the wrong
        // field.
        dest.writeString(this.areaName);
        dest.writeString(this.address_parcel);
        dest.writeString(this.address_road);
        dest.writeString(this.phone);
        dest.writeString(this.open_weeks);
        dest.writeString(this.open_sat);
        dest.writeString(this.open_sun);
        dest.writeString(this.introduction);
        dest.writeString(this.guide);
        dest.writeString(this.homepage);
        dest.writeString(this.parking);
        // The four ints follow the strings. writeInt is used even for wifiEnabled, so its value is
        // carried as a full int rather than reduced to true or false.
        dest.writeInt(this.wifiEnabled);
        dest.writeInt(this.tableCount);
        dest.writeInt(this.concentCount);
        dest.writeInt(this.restroomType);
    }

    protected PlaceDetail(Parcel in) {
        // Reads in exactly the order writeToParcel wrote. Reading a string where an int was
        // written, or the reverse, would corrupt every field after it.
        this.areaName = in.readString();
        this.address_parcel = in.readString();
        this.address_road = in.readString();
        this.phone = in.readString();
        this.open_weeks = in.readString();
        this.open_sat = in.readString();
        this.open_sun = in.readString();
        this.introduction = in.readString();
        this.guide = in.readString();
        this.homepage = in.readString();
        this.parking = in.readString();
        this.wifiEnabled = in.readInt();
        this.tableCount = in.readInt();
        this.concentCount = in.readInt();
        this.restroomType = in.readInt();
    }

    public static final Parcelable.Creator<PlaceDetail> CREATOR = new Parcelable.Creator<PlaceDetail>() {
        @Override
        public PlaceDetail createFromParcel(Parcel source) {
            return new PlaceDetail(source);
        }

        @Override
        public PlaceDetail[] newArray(int size) {
            return new PlaceDetail[size];
        }
    };
}
