/*
 * Forwards nearby news queries to an API client fixed at construction. It uses the signed-in
 * user's client when there is one, and otherwise a client built from None.
 */
package com.alvivex.it.actors;

import com.alvivex.it.models.domain.News;
import com.alvivex.it.services.api.APIClient;
import com.alvivex.it.utils.Option;

import rx.Observable;

public class NewsManager {
    private final String TAG = getClass().getSimpleName();

    private final Option<User> user = MyApplication.getCurrentUser();
    private final APIClient apiClient;

    public NewsManager() {
        if (user.isDefined()) {
            apiClient = user.get().getApiClient();
        } else {
            apiClient = new APIClient(user);
        }
    }

    public Observable<News> getNearbyNews(double lat, double lng, int skip, int size){
        return apiClient.call.getNearbyNews(lat, lng, skip, size);
    }
}
