/*
 * Declares what a snapshot upload screen exposes to its helpers. It covers reading the hashtag,
 * place-tag and item-tag keywords and the chosen location, and managing the added hashtags. It
 * also covers setting the place tag, item tag and location. addHashtag accepts either an EditText
 * or a plain string.
 */
package com.alvivex.it.uis.activity;

import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * 스냅샷 업로드에서 필요한 기능들을 추상화하여 만든 인터페이스
 */
public interface UploadSnapshotActivity {

    String getHashtagKeyword();

    String getPlaceTagKeyword();

    String getItemTagKeyword();

    LatLng getSelectedLatLng();

    List<String> getAddedHashtagNames();

    void showRecommendHashTagList(boolean execute);

    void addHashtag(EditText editText);

    void addHashtag(String item);

    void removeHashtag(String hashtag);

    void setPlaceTag(String placeTag);

    void setItemTag(String itemTag);

    void refreshRecommendHashtagList();

    void setLocationInfo(double latitude, double longitude);

}
