/*
 * Forwards the coupon list and coupon-use requests to the API client and hands back their
 * Observables unsubscribed. The client is chosen once in the constructor: the signed-in user's own
 * client, or a new one built from the empty Option.
 */
package com.alvivex.it.actors;

import com.alvivex.it.models.domain.Coupon;
import com.alvivex.it.services.api.APIClient;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observable;

public class CouponManager {

    private final String TAG = this.getClass().getSimpleName();

    private final Option<User> user;
    private final APIClient apiClient;

    public CouponManager() {
        this.user = MyApplication.getCurrentUser();
        if (this.user.isDefined())
            this.apiClient = this.user.get().getApiClient();
        else this.apiClient = new APIClient(this.user);
    }

    /**
     * isDESC sets the sort direction sent with the request, and referenceTimestamp with size pages
     * the list by time.
     */
    public Observable<List<Coupon>> getMyCouponList(long referenceTimestamp, int size, boolean isDESC) {
        return this.apiClient.call.getMyCouponList(referenceTimestamp, size, isDESC);
    }

    public Observable<java.lang.Void> useCoupon(String couponId, int progress) {
        return this.apiClient.call.useCoupon(couponId, progress);
    }

}
