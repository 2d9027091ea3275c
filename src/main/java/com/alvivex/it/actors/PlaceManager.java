/*
 * Forwards place queries to an API client chosen once at construction: the current user's client
 * if someone is signed in, otherwise a client built from None. The queries are place info, paged
 * snapshot cards, and posting, deleting and listing comments. Nothing is cached or transformed;
 * each method returns the client's Observable.
 */
package com.alvivex.it.actors;

import com.alvivex.it.models.domain.CommentInfo;
import com.alvivex.it.models.domain.PlaceInfo;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.api.APIClient;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observable;

public class PlaceManager {
    private final String TAG = getClass().getSimpleName();

    private final Option<User> user = MyApplication.getCurrentUser();
    private final APIClient apiClient;

    public PlaceManager() {
        if (user.isDefined()) {
            apiClient = user.get().getApiClient();
        } else {
            apiClient = new APIClient(user);
        }
    }

    public Observable<PlaceInfo> getPlaceInfo(String place_tag_id) {
        return apiClient.call.getPlaceInfo(place_tag_id);
    }

    /**
     * The argument order differs from getCommentList: size comes before referenceTime here,
     * matching the client call.
     */
    public Observable<List<SnapshotCard>> getSnapshotCardsForPlace2(String place_object_id, int size, long referenceTime, boolean isDESC) {
        return apiClient.call.getSnapshotCardsForPlace2(place_object_id, size, referenceTime, isDESC);
    }

    public Observable<CommentInfo> postComment(String place_object_id, String text) {
        return apiClient.call.postComment(place_object_id, text);
    }

    public Observable<Void> deleteComment(String place_object_id, String comment_id) {
        return apiClient.call.deleteComment(place_object_id, comment_id);
    }

    public Observable<List<CommentInfo>> getCommentList(String place_object_id, long referenceTime, int size, boolean isDESC) {
        return apiClient.call.getCommentList(place_object_id, referenceTime, size, isDESC);
    }
}
