/*
 * Checks how coupon rows are drawn from expiresIn, in epoch millis, and progress. A future expiry
 * shows days left or a today text, and a past one shows as passed. Progress 1 marks a coupon used,
 * but a past expiry wins over used in the button label. The use button turns into a confirm step
 * only for usable coupons. A row after the coupons shows loading while more may come, or a
 * no-coupon row once an empty list is finished. Coupons are parsed from JSON with Gson.
 */
package com.alvivex.it.uis.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvivex.it.R;
import com.alvivex.it.models.domain.Coupon;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The coupon rows' states (expired, used, usable) and the rows around them. */
@RunWith(RobolectricTestRunner.class)
public class CouponListAdapterTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Fixed uuids let setCouponUse pick a coupon by id.
     */
    private static final String USABLE = "8b3c4d50-0001-4f60-9c30-000000000001";
    private static final String USED = "8b3c4d50-0002-4f60-9c30-000000000002";
    private static final String EXPIRED_AND_USED = "8b3c4d50-0003-4f60-9c30-000000000003";

    /**
     * JUnit makes a new test instance for each test, so each test gets its own parent view.
     */
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    @Test
    public void rowStates() {
        // Each expiry is an offset from this instant.
        long now = System.currentTimeMillis();
        // Usable is three days and a minute ahead with progress 0; used is a day and a minute
        // ahead with progress 1; expired-and-used ended a minute ago with progress 1.
        List<Coupon> coupons = new ArrayList<>(List.of(coupon(USABLE, now + 3 * DAY + 60000, 0),
                coupon(USED, now + DAY + 60000, 1), coupon(EXPIRED_AND_USED, now - 60000, 1)));
        CouponListAdapter adapter = new CouponListAdapter(RuntimeEnvironment.getApplication(), true);
        adapter.setCouponList(coupons);

        View usable = adapter.getView(0, null, parent);
        assertEquals("3일 남음", text(usable, R.id.text_expires_in_coupon_list_item));
        assertEquals("쿠폰 사용하기", text(usable, R.id.btn_use_coupon_list_item));
        // Tapping use swaps the button for a confirm step instead of using the coupon at once.
        usable.findViewById(R.id.btn_use_coupon_list_item).performClick();
        assertEquals(View.GONE, usable.findViewById(R.id.btn_use_coupon_list_item).getVisibility());
        assertEquals(View.VISIBLE, usable.findViewById(R.id.btn_use_confirm_coupon_list_item).getVisibility());
        // Cancel brings back the single use button.
        usable.findViewById(R.id.btn_use_cancel_coupon_list_item).performClick();
        assertEquals(View.VISIBLE, usable.findViewById(R.id.btn_use_coupon_list_item).getVisibility());
        assertEquals(View.GONE, usable.findViewById(R.id.btn_use_confirm_coupon_list_item).getVisibility());

        View used = adapter.getView(1, null, parent);
        assertEquals("1일 남음", text(used, R.id.text_expires_in_coupon_list_item));
        assertEquals("사용 됨", text(used, R.id.btn_use_coupon_list_item));
        // The label reads as expired though progress is also 1, so expiry is checked before use.
        View expired = adapter.getView(2, null, parent);
        assertEquals("지남", text(expired, R.id.text_expires_in_coupon_list_item));
        assertEquals("만료 됨", text(expired, R.id.btn_use_coupon_list_item));
        // Used and expired rows ignore the tap: no confirm step appears.
        for (View row : new View[]{used, expired}) {
            row.findViewById(R.id.btn_use_coupon_list_item).performClick();
            assertEquals(View.GONE, row.findViewById(R.id.btn_use_confirm_coupon_list_item).getVisibility());
        }

        // setCouponUse marks the coupon with that uuid as used, and rebinding the recycled view
        // shows the new label.
        adapter.setCouponUse(USABLE);
        assertEquals("사용 됨", text(adapter.getView(0, usable, parent), R.id.btn_use_coupon_list_item));

        // Under a day left: "today" up to midnight, a day after it; no expiry known, no text.
        Calendar midnight = Calendar.getInstance();
        // The midnight that starts the next calendar day: tomorrow's date with every time field
        // zeroed.
        midnight.setTimeInMillis(now + DAY);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // One millisecond either side of that midnight, and an expiry of 0 for a coupon with no
        // known expiry.
        adapter.setCouponList(new ArrayList<>(List.of(coupon(USABLE, midnight.getTimeInMillis() - 1, 0),
                coupon(USED, midnight.getTimeInMillis() + 1, 0), coupon(EXPIRED_AND_USED, 0, 0))));
        // Expiring before midnight counts as today.
        assertEquals("오늘까지", text(adapter.getView(0, null, parent), R.id.text_expires_in_coupon_list_item));
        // Just past midnight already counts as one day left, though less than 24 hours away.
        assertEquals("1일 남음", text(adapter.getView(1, null, parent), R.id.text_expires_in_coupon_list_item));
        // An expiry of 0 leaves the text empty.
        assertEquals("", text(adapter.getView(2, null, parent), R.id.text_expires_in_coupon_list_item));
    }

    /** The row after the coupons: loading while more may come, "no coupon" for an empty finished list. */
    @Test
    public void rowsAroundTheCoupons() {
        long now = System.currentTimeMillis();
        // Built with false, the coupon row hides its place info part.
        CouponListAdapter adapter = new CouponListAdapter(RuntimeEnvironment.getApplication(), false);
        adapter.setCouponList(new ArrayList<>(List.of(coupon(USABLE, now + DAY, 0))));
        // One coupon plus a trailing loading row, which has no item behind it.
        assertEquals(2, adapter.getCount());
        assertNull(adapter.getItem(1));
        assertEquals(View.VISIBLE, adapter.getView(1, null, parent).findViewById(R.id.part_loading_coupon).getVisibility());
        assertEquals(View.GONE, adapter.getView(0, null, parent).findViewById(R.id.part_place_info_coupon_list_item).getVisibility());

        adapter.setCouponList(new ArrayList<>());
        adapter.setHaveMoreItem(false);
        // With nothing more to load and no coupons, only the no-coupon row remains.
        assertEquals(1, adapter.getCount());
        assertEquals(View.VISIBLE, adapter.getView(0, null, parent).findViewById(R.id.part_have_no_coupon).getVisibility());
    }

    private static Coupon coupon(String uuid, long expiresIn, int progress) {
        // gainedAt is set 30 days before the expiry, so an expiry of 0 gives a negative gainedAt.
        return new Gson().fromJson("{\"uuid\":\"" + uuid + "\",\"name\":\"쿠폰\",\"photoFileName\":\"\",\"placePhotoFileName\":\"\",\"expiresIn\":"
                + expiresIn + ",\"progress\":" + progress + ",\"gainedAt\":" + (expiresIn - 30 * DAY) + "}", Coupon.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
