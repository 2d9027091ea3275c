/*
 * Thin wrapper that forwards nearby-content queries to the API client; each query takes
 * coordinates, a distance range or limit, and skip/size paging. The client is chosen once at
 * construction: the signed-in user's own client, or else a new one built from None. A manager
 * created before login therefore keeps using the client without a user.
 */
package com.alvivex.it.actors;

import com.alvivex.it.models.domain.Point;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.models.domain.TagCardsAndEvents;
import com.alvivex.it.services.api.APIClient;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observable;

public class NearbyManager {
    private final String TAG = getClass().getSimpleName();

    private final Option<User> user = MyApplication.getCurrentUser();
    private final APIClient apiClient;

    /**
     * Runs after the user field initializer, so user already holds the value current at
     * construction.
     */
    public NearbyManager() {
        if (user.isDefined()) {
            apiClient = user.get().getApiClient();
        } else {
            apiClient = new APIClient(user);
        }
    }

    public Observable<TagCardsAndEvents> getNearbyTagCardsAndEvents(
        double lat, double lng, double minDistance, double maxDistance, int skip, int size) {
        return apiClient.call.getNearbyTagCardsAndEvents(lat, lng, minDistance, maxDistance, skip, size);
    }

    public Observable<List<SnapshotCard>> getNearbySnapshotList(
        double lat, double lng, double maxDistance, int skip, int size){
        return apiClient.call.getNearbySnapshotList(lat, lng, maxDistance, skip, size);
    }

    public Observable<List<Point>> getAllSnapshotForHeatMap() {
        return apiClient.call.getAllSnapshotForHeatMap();
    }
}
