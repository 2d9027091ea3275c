/*
 * Gives screens one place to fetch tags. Nearby tag cards, place tags and hash tags come from the
 * remote API, while keyword matches and recently used names come from the current user's local
 * database. The constructor captures the current user once. Remote calls still work without a
 * signed-in user, through a client built from the empty option. Local lookups then return an
 * Observable that completes without emitting.
 */
package com.alvivex.it.actors;

import com.alvivex.it.models.domain.HashName;
import com.alvivex.it.models.domain.HashTag;
import com.alvivex.it.models.domain.ItemName;
import com.alvivex.it.models.domain.PlaceTag;
import com.alvivex.it.models.domain.TagCard;
import com.alvivex.it.services.api.APIClient;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observable;

public class TagManager {
    private final String TAG = getClass().getSimpleName();

    private final Option<User> user;
    private final APIClient apiClient;

    /**
     * The user is read only here, so a later sign-in or sign-out is not seen by an existing
     * instance; with a user, that user's lazily created client is reused instead of building a new
     * one.
     */
    public TagManager() {
        user = MyApplication.getCurrentUser();
        if (user.isDefined())
            apiClient = user.get().getApiClient();
        else
            apiClient = new APIClient(user);
    }

    public Observable<List<TagCard>> getNearbyTagCards(double lat, double lon, double minDistanceInMeter, double maxDistanceInMeter, int skip, int limit) {
        return apiClient.call.getNearbyTagCards(lat, lon, minDistanceInMeter, maxDistanceInMeter, skip, limit);
    }

    public Observable<List<PlaceTag>> getNearbyPlaceTagsFromRemote(double lat, double lon, int limit, double maxDistanceInMeter) {
        return apiClient.call.getNearbyPlaceTags(lat, lon, limit, maxDistanceInMeter);
    }

    public Observable<List<HashTag>> getNearbyHashTagsFromRemote(double lat, double lon, int limit, double maxDistanceInMeter) {
        return apiClient.call.getNearbyHashTags(lat, lon, limit, maxDistanceInMeter);
    }

    public Observable<List<HashName>> getMatchedHashNames(String keyword) {
        // The database query runs when this method is called, not on subscription, because
        // Observable.just receives an already computed list; the same holds for the three local
        // lookups below.
        return user.isEmpty() ? Observable.empty() : Observable.just(user.get().getDatabaseAdapter().getHashNamesMatched(keyword));
    }

    public Observable<List<ItemName>> getMatchedItemNames(String keyword) {
        return user.isEmpty() ? Observable.empty() : Observable.just(user.get().getDatabaseAdapter().getItemNamesMatched(keyword));
    }

    public Observable<List<HashName>> getRecentlyUsedHashNames(int maxSize) {
        return user.isEmpty() ? Observable.empty() : Observable.just(user.get().getDatabaseAdapter().getHashNameRecentlyUsed(maxSize));
    }

    public Observable<List<ItemName>> getRecentlyUsedItemNames(int maxSize) {
        return user.isEmpty() ? Observable.empty() : Observable.just(user.get().getDatabaseAdapter().getItemNameRecentlyUsed(maxSize));
    }
}
