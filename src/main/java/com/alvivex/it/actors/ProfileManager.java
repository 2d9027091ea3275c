/*
 * Forwards profile queries to an API client fixed at construction: the signed-in user's client, or
 * else one built from None.
 */
package com.alvivex.it.actors;

import com.alvivex.it.models.domain.ProfileAndHotSnapshotsAndAlbums;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.api.APIClient;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observable;

public class ProfileManager {
    private final String TAG = getClass().getSimpleName();

    private final Option<User> user = MyApplication.getCurrentUser();
    private final APIClient apiClient;

    public ProfileManager() {
        if (user.isDefined()) {
            apiClient = user.get().getApiClient();
        } else {
            apiClient = new APIClient(user);
        }
    }

    /**
     * Delegates to the client's getUserProfileAndRecentSnapshots, whose name differs from this
     * method's.
     */
    public Observable<ProfileAndHotSnapshotsAndAlbums> getUserProfileAndHotSnapshotsAndAlbums(String userId) {
        return apiClient.call.getUserProfileAndRecentSnapshots(userId);
    }

    /**
     * Always passes true as the final argument, which the place and notice calls expose to their
     * callers as isDESC; callers of this method cannot change it.
     */
    public Observable<List<SnapshotCard>> getSnapshotCardsForUser2(String user_id, int size, long referenceTime){
        return apiClient.call.getSnapshotCardsForUser2(user_id, size, referenceTime, true);
    }

}
