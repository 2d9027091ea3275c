/*
 * Stores a name with a popularity count and a last-use time as an ORMLite row whose primary key is
 * the name itself, so there is one row per distinct name. Both update methods merge in incoming
 * data by keeping the larger value of each field. They return whether anything changed, so a
 * caller can tell whether a save is needed. Only name and popularity travel through a Parcel.
 */
package com.alvivex.it.models.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alvivex.it.models.parser.GsonIgnore;

@DatabaseTable(tableName = "tbl_itemName")
public class ItemName implements Parcelable {

    // for ORM
    public static final String FIELD_NAME = "name";
    public static final String FIELD_POPULARITY = "popularity";
    public static final String FIELD_LAST_USED_AT = "lastUsedAt";

    @DatabaseField(columnName = FIELD_NAME, id = true)
    @SerializedName("name")
    private String name;
    @DatabaseField(columnName = FIELD_POPULARITY)
    @SerializedName("popularity")
    private int popularity;
    @DatabaseField(columnName = FIELD_LAST_USED_AT)
    @GsonIgnore
    private long lastUsedAt = 0L;

    private ItemName(){}
    private ItemName(Parcel in) {
        this.name = in.readString();
        this.popularity = in.readInt();
    }

    public static ItemName createNewOne(String name, int popularity, long usedAt) {
        ItemName newOne = new ItemName();

        newOne.name = name;
        newOne.popularity = popularity;
        newOne.lastUsedAt = usedAt;

        return newOne;
    }

    public static ItemName createSimple(String name) {
        ItemName newOne = new ItemName();

        newOne.name = name;
        // A value of -1 sits below any non-negative count, so the first merge with 0 or more
        // replaces it. For example, updatePopularityGlobal(0) stores 0 and returns true.
        newOne.popularity = -1;
        newOne.lastUsedAt = 0;

        return newOne;
    }

    public String getName() {
        return name;
    }


    public int getPopularity() {
        return popularity;
    }


    public long getLastUsedAt() {
        return lastUsedAt;
    }

    public boolean updateLatestInfoFrom(ItemName other) {
        boolean updated = false;

        // Each field is raised independently. If this has popularity 5 and lastUsedAt 100, and
        // other has 3 and 200, popularity stays 5, lastUsedAt becomes 200 and the result is true.
        if (other.popularity > this.popularity) {
            this.popularity = other.popularity;
            updated = true;
        }

        if (other.lastUsedAt > this.lastUsedAt) {
            this.lastUsedAt = other.lastUsedAt;
            updated = true;
        }

        return updated;
    }

    public boolean updatePopularityGlobal(int popularityGlobal) {
        boolean updated = false;

        // Applies the same larger-wins rule to popularity alone, so a value equal to the current
        // one returns false.
        if (popularityGlobal > popularity) {
            this.popularity = popularityGlobal;
            updated = true;
        }

        return updated;
    }

    @Override
    public String toString() {
        return "ItemName{" +
                "name='" + name + '\'' +
                ", popularity=" + popularity +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads name first and then
        // popularity.
        dest.writeString(this.name);
        dest.writeInt(this.popularity);
    }

    public static final Parcelable.Creator<ItemName> CREATOR = new Parcelable.Creator<ItemName>() {
        @Override
        public ItemName createFromParcel(Parcel source) {
            return new ItemName(source);
        }

        @Override
        public ItemName[] newArray(int size) {
            return new ItemName[size];
        }
    };
}
