/*
 * Wraps the album endpoints of the API client so callers get RxJava Observables for creating,
 * listing, editing and deleting albums and for paging and removing an album's cards. It also has a
 * static helper that opens the album detail screen. The constructor picks the client once, and
 * each request method forwards its arguments unchanged to apiClient.call, returning the Observable
 * without subscribing to it.
 */
package com.alvivex.it.actors;

import android.content.Context;
import android.content.Intent;

import com.alvivex.it.models.domain.AlbumInfo;
import com.alvivex.it.models.domain.CollectionCard;
import com.alvivex.it.services.api.APIClient;
import com.alvivex.it.uis.activity.AlbumDetailActivity;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observable;

public class AlbumManager {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Captured once at construction, so this instance keeps using the client chosen then even if
     * the current user changes later.
     */
    private final Option<User> user;
    private final APIClient apiClient;

    public AlbumManager() {
        this.user = MyApplication.getCurrentUser();
        // A signed-in user's own client is reused; otherwise a new client is built from the empty
        // Option.
        if (this.user.isDefined())
            this.apiClient = this.user.get().getApiClient();
        else this.apiClient = new APIClient(this.user);
    }

    public Observable<AlbumInfo> createAlbum(String albumName, String description) {
        return this.apiClient.call.createAlbum(albumName, description);
    }

    public Observable<List<AlbumInfo>> getMyAlbumList(int skip, int size) {
        return this.apiClient.call.getMyAlbumList(skip, size);
    }

    public Observable<AlbumInfo> editAlbumInfo(String albumId, String albumName, String description) {
        return this.apiClient.call.editAlbumInfo(albumId, albumName, description);
    }

    public Observable<java.lang.Void> deleteAlbum(String albumId) {
        return this.apiClient.call.deleteAlbum(albumId);
    }

    /**
     * Takes a reference timestamp and a batch size instead of the skip offset that getMyAlbumList
     * uses.
     */
    public Observable<List<CollectionCard>> getCollectionCardList(String albumId, int size, long referenceTimestamp) {
        return this.apiClient.call.getCollectionCardList(albumId, size, referenceTimestamp);
    }

    public Observable<java.lang.Void> removeSnapshotFromAlbum(String albumId, String collectionId) {
        return this.apiClient.call.removeSnapshotFromAlbum(albumId, collectionId);
    }

    /**
     * Static, so it needs no API client. The album travels as an Intent extra under
     * AlbumDetailActivity.KEY_ALBUM_INFO, which requires AlbumInfo to match a putExtra overload
     * such as Serializable or Parcelable.
     */
    public static void goToAlbumDetailActivity(Context context, AlbumInfo albumInfo) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra(AlbumDetailActivity.KEY_ALBUM_INFO, albumInfo);
        context.startActivity(intent);
    }
}
