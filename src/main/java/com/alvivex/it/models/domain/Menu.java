package com.alvivex.it.models.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a place's menu. The price is text as the place gives it.
 */
public class Menu implements Parcelable {
    private static final String TAG = "Menu";

    private String name;
    private String price;
    private String description;

    public Menu() {}

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels are read by position, so this write order must match Menu(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeString(this.description);
    }

    protected Menu(Parcel in) {
        this.name = in.readString();
        this.price = in.readString();
        this.description = in.readString();
    }

    public static final Parcelable.Creator<Menu> CREATOR = new Parcelable.Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel source) {
            return new Menu(source);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };
}
