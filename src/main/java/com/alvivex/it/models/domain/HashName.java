/*
 * A name with a popularity count and a last-used time, stored in an ORMLite table keyed by name
 * and mapped to JSON through Gson field names. Factory methods build either a full record or a
 * minimal one. The update methods merge in newer data by keeping the larger popularity and
 * lastUsedAt. Only the name and popularity cross a Parcel.
 */
package com.alvivex.it.models.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alvivex.it.models.parser.GsonIgnore;

@DatabaseTable(tableName = "tbl_hashName")
public class HashName implements Parcelable{


    /**
     * 테이블 entity class
     */

    public static final String FIELD_NAME = "name";
    public static final String FIELD_POPULARITY = "popularity";
    public static final String FIELD_LAST_USED_AT = "lastUsedAt";


    @SerializedName(FIELD_NAME)
    @DatabaseField(columnName = FIELD_NAME, id = true)
    private String name;

    @SerializedName(FIELD_POPULARITY)
    @DatabaseField(columnName = FIELD_POPULARITY)
    private int popularity;

    @DatabaseField(columnName = FIELD_LAST_USED_AT)
    @GsonIgnore
    private long lastUsedAt;


    private HashName() {
        lastUsedAt = 0;
    }

    /**
     * The Parcel holds only the name and popularity, so lastUsedAt comes back as 0.
     */
    private HashName(Parcel in) {
        this.name = in.readString();
        this.popularity = in.readInt();
    }

    public static HashName createNewOne(String name, int popularity, long lastUsedAt) {
        HashName hashName = new HashName();
        hashName.name = name;
        hashName.popularity = popularity;
        hashName.lastUsedAt = lastUsedAt;
        return hashName;
    }

    /**
     * A popularity of -1 is below any count of zero or more, so the first update with a real count
     * through either update method replaces it.
     */
    public static HashName createSimple(String name) {
        HashName hashName = new HashName();
        hashName.name = name;
        hashName.popularity = -1;
        hashName.lastUsedAt = 0;
        return hashName;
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

    /**
     * 최신정보로 업데이트
     */
    public boolean updateLatestInfoFrom(HashName latest) {
        // Each field can only rise. With popularity 3 here and 5 in latest, popularity becomes 5
        // and true is returned; equal or lower values change nothing and return false. The names
        // are never compared.
        boolean result = false;
        if(latest.popularity > this.popularity) {
            this.popularity = latest.popularity;
            result = true;
        }
        if(latest.lastUsedAt > this.lastUsedAt) {
            this.lastUsedAt = latest.lastUsedAt;
            result = true;
        }
        return result;
    }

    /**
     * Applies the same raise-only rule to popularity alone; an equal value changes nothing and
     * returns false.
     */
    public boolean updatePopularityGlobal(int popularity) {
        boolean result = false;
        if(this.popularity < popularity) {
            this.popularity = popularity;
            result = true;
        }
        return result;
    }


    @Override
    public String toString() {
        return "HashName{" +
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
        // Writes only the name and popularity, in the order the Parcel constructor reads them.
        dest.writeString(this.name);
        dest.writeInt(this.popularity);
    }

    public static final Parcelable.Creator<HashName> CREATOR = new Parcelable.Creator<HashName>() {
        @Override
        public HashName createFromParcel(Parcel source) {
            return new HashName(source);
        }

        @Override
        public HashName[] newArray(int size) {
            return new HashName[size];
        }
    };
}
