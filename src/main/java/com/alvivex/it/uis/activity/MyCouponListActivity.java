/*
 * Shows the signed-in user's coupons in a list that loads page by page as the user scrolls.
 * onCreate binds views, attaches a CouponListAdapter and requests the first page, whose success
 * callback installs a scroll listener that asks for further pages once the last row is visible.
 * Both loaders share the isLoading flag so only one request is in flight, and each page's size
 * decides whether more pages are expected. The activity finishes when the user change callback
 * reports no user.
 */
package com.alvivex.it.uis.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.CouponManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.Coupon;
import com.alvivex.it.uis.adapter.CouponListAdapter;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyCouponListActivity extends UserBehaviorActivity {
    String TAG = this.getClass().getName();

    @Bind(R.id.list_coupon) ListView list_coupon;

    /**
     * Page size asked of CouponManager; a page returning at least this many items marks the
     * adapter as having more.
     */
    int loadSize = 10;
    /**
     * Set before a request starts and cleared in onNext or onError, so scroll events arriving
     * mid-request do not start a second one.
     */
    boolean isLoading = false;

    CouponListAdapter couponListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon_list);
        ButterKnife.bind(this);

        couponListAdapter = new CouponListAdapter(this, true);
        list_coupon.setAdapter(couponListAdapter);

        loadFirstCouponList();
    }

    @Override
    void onUserChanged(Option<User> user) {
        if(user.isEmpty()) {
            this.finish();
            ErrorHandler.showToast("로그인이 필요합니다");
        }
    }

    @OnClick(R.id.btn_back_coupon_list)
    public void finishActivity() {
        this.finish();
    }


    private void loadFirstCouponList() {
        if(!isLoading) {
            isLoading = true;

            CouponManager couponManager = new CouponManager();
            // The first page passes the current time where later pages pass the adapter's last
            // item time. Work runs on a new thread and callbacks on the main thread, so adapter,
            // view and flag updates happen on the UI thread.
            couponManager.getMyCouponList(System.currentTimeMillis(), loadSize, true)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<Coupon>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.logError(TAG, e);
                            isLoading = false;
                            ErrorHandler.showToast("쿠폰을 불러오는데 오류가 발생했습니다.");
                        }

                        @Override
                        public void onNext(List<Coupon> coupons) {
                            couponListAdapter.setCouponList(coupons);
                            // With loadSize 10, a page of 10 sets more-items true and a page of 7
                            // sets it false, which stops the scroll listener from loading again.
                            couponListAdapter.setHaveMoreItem(coupons.size() >= loadSize);
                            isLoading = false;

                            // Attached only after the first page is in the adapter, so scrolling
                            // cannot call loadMoreCouponList before there is a last item to
                            // continue from.
                            list_coupon.setOnScrollListener(new AbsListView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(AbsListView view, int scrollState) { }

                                @Override
                                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                    // True when the last row is on screen: first 5, visible 5,
                                    // total 10 gives 5 + 5 == 10. This fires on every scroll
                                    // frame, so the isLoading check in loadMoreCouponList is what
                                    // keeps requests single.
                                    if((firstVisibleItem + visibleItemCount == totalItemCount)
                                            && couponListAdapter.isHaveMoreItem()) {
                                        loadMoreCouponList();
                                    }
                                }
                            });
                        }
                    });
        }
    }

    private void loadMoreCouponList() {
        if (!isLoading) {
            isLoading = true;

            CouponManager couponManager = new CouponManager();
            couponManager.getMyCouponList(couponListAdapter.getLastItemTime(), loadSize, true)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<Coupon>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.logError(TAG, e);
                            isLoading = false;
                            ErrorHandler.showToast("쿠폰을 불러오는데 오류가 발생했습니다.");
                        }

                        @Override
                        public void onNext(List<Coupon> coupons) {
                            // Appends instead of replacing, so earlier pages stay in the list.
                            couponListAdapter.addCouponList(coupons);
                            couponListAdapter.setHaveMoreItem(coupons.size() >= loadSize);
                            isLoading = false;
                        }
                    });
        }
    }
}
