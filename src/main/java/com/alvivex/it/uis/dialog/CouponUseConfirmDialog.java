/*
 * Confirms the use of one coupon, then applies it. positiveAction shows the loading view and calls
 * CouponManager.useCoupon for the stored coupon id off the main thread. Back on the main thread,
 * success marks the coupon as used in CouponListAdapter and closes the dialog; failure logs, shows
 * a fixed toast and hides the loading view.
 */
package com.alvivex.it.uis.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.alvivex.it.R;
import com.alvivex.it.actors.CouponManager;
import com.alvivex.it.uis.adapter.CouponListAdapter;
import com.alvivex.it.utils.ErrorHandler;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponUseConfirmDialog extends ChocollitStyleDialog {

    String TAG = getClass().getName();

    Context context;

    CouponListAdapter couponListAdapter;

    String couponId;

    public CouponUseConfirmDialog(Context context) {
        super(context);
    }

    public CouponUseConfirmDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponUseConfirmDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The title and message are fixed Korean literals; only the button label comes from resources.
     */
    public CouponUseConfirmDialog(Context context, AlertDialog dialog, CouponListAdapter couponListAdapter, String couponId) {
        super(context, dialog);

        this.context = context;
        this.couponListAdapter = couponListAdapter;
        this.couponId = couponId;

        this.setContent("쿠폰을 사용하시겠습니까?");
        this.setTitle("쿠폰 사용");
        this.setPositiveButtonName(context.getString(R.string.button_use));
    }

    @Override
    public void positiveAction() {
        showLoadingVIew();
        Log.d("쿠폰사용", "사용시작");
        CouponManager couponManager = new CouponManager();
        // The second argument is the constant 1 on every use.
        couponManager.useCoupon(couponId,1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.logError(TAG, e);
                        ErrorHandler.showToast("실패!");
                        hideLoadingView();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // No success toast is shown; the adapter update and the dialog closing are
                        // the only visible results.
                        couponListAdapter.setCouponUse(couponId);
                        dismissDialog();
                    }
                });
    }
}
