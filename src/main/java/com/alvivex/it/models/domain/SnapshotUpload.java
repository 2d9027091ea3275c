/*
 * Collects the fields sent when a new snapshot is uploaded, with each JSON key named by
 * SerializedName. The photo fields come from an EditablePhoto through fillPhotoInfo, and the
 * location and place tag come from fillLocationInfo. Tags are held as plain strings rather than
 * tag objects. isReadyToUpload decides whether enough has been filled in to send.
 */
package com.alvivex.it.models.domain;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SnapshotUpload {

    private static final String TAG = "SnapshotUpload";

    // Photo and location
    @SerializedName("photoFileName") private String photoFileName;
    @SerializedName("photoRatio") private float photoRatio;
    @SerializedName("color") private String color;
    @SerializedName("latitude") private double latitude;
    @SerializedName("longitude") private double longitude;
    @SerializedName("locationAccuracy") private float locationAccuracy;

    // Tag.
    @SerializedName("itemTag") private String itemTag;
    @SerializedName("placeTag") private String placeTag;
    /**
     * Holds names only; addHashtag removes duplicates by string equality.
     */
    @SerializedName("hashTags") private List<String> hashTags = new ArrayList<>();

    @SerializedName("referenceUrl") private String referenceUrl;

    /**
     * Copies four values from the photo at call time; changes made to the photo later are not
     * seen.
     */
    public void fillPhotoInfo(EditablePhoto photo) {
        this.photoFileName = photo.getUploadedFileName();
        this.photoRatio = photo.getPhotoRatio();
        this.color = photo.getAverageColor();
        this.referenceUrl = photo.getWebURL();
    }

    /**
     * Sets the coordinates from the LatLng and also overwrites placeTag, so the later of this call
     * and setPlaceTag decides the place tag.
     */
    public void fillLocationInfo(LatLng latLng, float locationAccuracy, String placeTag) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        this.locationAccuracy = locationAccuracy;
        this.placeTag = placeTag;
    }

    public String getItemTag() { return itemTag; }

    public void setItemTag(String itemTagName) { this.itemTag = itemTagName; }

    public void setPlaceTag(String placeTagName) { this.placeTag = placeTagName; }

    /**
     * Returns the live list, so changes made through it go into the upload.
     */
    public List<String> getHashtagNames() { return hashTags; }

    public void addHashtag(String hashTagName) {
        if (hashTags.indexOf(hashTagName) < 0) hashTags.add(hashTagName);
    }

    public void removeHashtag(String hashTagName) { hashTags.remove(hashTagName); }

    /**
     * Only the item tag is required: null, empty or whitespace-only blocks upload, and photo,
     * location and hashtags are not checked.
     */
    public boolean isReadyToUpload() {
        return itemTag != null && !itemTag.trim().isEmpty();
    }

    @Override
    public String toString() {
        return "SnapshotUpload{" +
                "photoFileName=" + photoFileName +
                ", photoRatio=" + photoRatio +
                ", color=" + color +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", locationAccuracy=" + locationAccuracy +
                ", itemTag=" + itemTag +
                ", placeTag=" + placeTag +
                ", hashTags=" + hashTags +
                ", referenceUrl=" + referenceUrl +
                '}';
    }
}
