/*
 * Shows the coupons of one place and hands the list back to its caller. The caller passes a
 * PlaceSimple and a coupon list as intent extras under KEY_PLACE_SIMPLE and KEY_COUPON_LIST.
 * onCreate fills the place header and the adapter from them; when an extra is missing it hides the
 * header or shows the empty message. On every exit, through the back button or otherwise, finish
 * puts the adapter's current coupon list into the result intent under the same KEY_COUPON_LIST
 * key, with RESULT_OK.
 */
package com.alvivex.it.uis.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.PlaceSimple;
import com.alvivex.it.uis.adapter.CouponListAdapter;
import com.alvivex.it.uis.view.ChocollitCircleImageView;
import com.alvivex.it.utils.Option;

import java.util.ArrayList;

public class PlaceCouponListActivity extends UserBehaviorActivity {
    String TAG = this.getClass().getName();

    /**
     * The two keys are shared with the caller. KEY_COUPON_LIST names the list both in the
     * launching intent and in the result intent.
     */
    public static String KEY_PLACE_SIMPLE = "KEY_PLACE_SIMPLE";
    public static String KEY_COUPON_LIST = "KEY_COUPON_LIST";

    @Bind(R.id.part_place_info_place_coupon)
    View part_place_info_place_coupon;
    @Bind(R.id.img_place_profile_place_coupon)
    ChocollitCircleImageView img_place_profile_place_coupon;
    @Bind(R.id.text_place_name_place_coupon)
    TextView text_place_name_place_coupon;
    @Bind(R.id.text_place_address_place_coupon)
    TextView text_place_address_place_coupon;

    @Bind(R.id.list_place_coupon)
    ListView list_place_coupon;

    @Bind(R.id.message_no_place_coupon)
    TextView message_no_place_coupon;

    CouponListAdapter couponListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_place_coupon_list);
        ButterKnife.bind(this);

        // Created before the intent is read, so finish has an adapter to read even when no coupons
        // were passed.
        couponListAdapter = new CouponListAdapter(this, false);
        list_place_coupon.setAdapter(couponListAdapter);

        if (getIntent() != null) {
            // Bind place simple data
            if (getIntent().getParcelableExtra(KEY_PLACE_SIMPLE) != null) {
                part_place_info_place_coupon.setVisibility(View.VISIBLE);

                PlaceSimple placeSimple = getIntent().getParcelableExtra(KEY_PLACE_SIMPLE);
                placeSimple.getPlacePhotoRequest(true).into(img_place_profile_place_coupon);

                text_place_name_place_coupon.setText(placeSimple.getName());
                // The address row collapses with GONE when the address is null or empty, so no
                // blank line takes its space.
                if (placeSimple.getAddress() != null && !placeSimple.getAddress().isEmpty()) {
                    text_place_address_place_coupon.setVisibility(View.VISIBLE);
                    text_place_address_place_coupon.setText(placeSimple.getAddress());
                } else {
                    text_place_address_place_coupon.setVisibility(View.GONE);
                }
            } else {
                part_place_info_place_coupon.setVisibility(View.GONE);
            }

            // Bind coupon data
            if (getIntent().getParcelableArrayListExtra(KEY_COUPON_LIST) != null) {
                couponListAdapter.setCouponList(getIntent().getParcelableArrayListExtra(KEY_COUPON_LIST));
                couponListAdapter.setHaveMoreItem(false);
                // For example, a passed list of zero coupons shows the message, and a list of
                // three hides it.
                message_no_place_coupon.setVisibility(
                        getIntent().getParcelableArrayListExtra(KEY_COUPON_LIST).isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                // The empty message appears when the extra is missing or the list is empty.
                message_no_place_coupon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    void onUserChanged(Option<User> user) {

    }

    @OnClick(R.id.btn_back_coupon_list)
    public void finishActivity() {
        finish();
    }

    @Override
    public void finish() {
        // return coupon data
        Intent result = new Intent();
        // The cast lets the list go through putExtra's Serializable overload. The adapter's list
        // must actually be an ArrayList, or this throws a ClassCastException.
        result.putExtra(KEY_COUPON_LIST, (ArrayList) couponListAdapter.getCouponList());
        // The result is set before super.finish(), because a result set after finishing does not
        // reach the caller.
        setResult(Activity.RESULT_OK, result);
        super.finish();
    }
}
