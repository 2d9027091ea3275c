/*
 * Checks the main feed adapter: pages of snapshots with events and notices mixed in, snapshot
 * deletion, and the distance text on snapshot cards. news() writes News JSON with snapshots
 * numbered upward and placed a given number of degrees north of a fixed point, then parses it with
 * Gson, skipping @GsonIgnore fields. The helpers walk adapter positions with getItem, treat null
 * as the loading row, and read each snapshot's number from the last character of its UUID.
 */
package com.alvivex.it.uis.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.models.domain.News;
import com.alvivex.it.models.domain.NewsCard;
import com.alvivex.it.models.domain.SnapshotCard;
import com.google.android.gms.maps.model.LatLng;
import com.alvivex.it.models.parser.GsonIgnore;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NewsCardRecyclerAdapterMainNewsFeedTest {
    /**
     * The device is placed at this point in the distance test, and news() offsets each snapshot
     * northward from it.
     */
    private static final double LATITUDE = 37.5515, LONGITUDE = 126.9210;
    /**
     * JUnit makes a new instance per test, so no feed carries over between tests.
     */
    private final NewsCardRecyclerAdapterMainNewsFeed adapter = new NewsCardRecyclerAdapterMainNewsFeed(RuntimeEnvironment.getApplication());

    @Test
    public void pagesKeepTheSnapshotOrderWithEachEventAndNoticeMixedInOnce() {
        // Three snapshots, two events and one notice make six cards, with the snapshots keeping
        // their order among them.
        adapter.setNewsCardList(news(1, new double[]{0, 0, 0}, 2, 1));
        assertEquals(List.of("1", "2", "3"), snapshotIds());
        assertEquals(6, adapter.getItemCount());
        assertEquals(2, count(NewsCard.CARD_TYPE.EVENT));
        assertEquals(1, count(NewsCard.CARD_TYPE.NOTICE));
        adapter.setShowLoading(true);
        // With loading shown, the position after the last card has no item.
        assertNull(adapter.getItem(6));

        List<NewsCard> firstPage = new ArrayList<>();
        for (int i = 0; i < 6; i++) firstPage.add(adapter.getItem(i));
        // Appending a page leaves every earlier card at its position; snapshots 4 and 5 come after
        // them.
        adapter.addNewsCardList(news(4, new double[]{0, 0}, 0, 0));
        for (int i = 0; i < 6; i++) assertEquals(firstPage.get(i), adapter.getItem(i));
        // The snapshot count leaves out events and notices: 3 + 2 = 5.
        assertEquals(5, adapter.getSnapshotCount());
        // Positions 6 and 7 hold the new snapshots, so 8 is the loading row.
        assertNull(adapter.getItem(8));

        SnapshotCard deleted = adapter.getItem(snapshotIndex("2")).getSnapshotCard();
        deleted.setIsDeleted(true);
        // The card is marked deleted before being passed in, and the adapter drops it from the
        // feed.
        adapter.deleteSnapshotCard(deleted);
        assertEquals(List.of("1", "3", "4", "5"), snapshotIds());

        // A snapshot that two pages both hold goes from both places.
        adapter.addNewsCardList(news(5, new double[]{0}, 0, 0));
        // A single deletion removes both copies.
        adapter.deleteSnapshotCard(adapter.getItem(snapshotIndex("5")).getSnapshotCard());
        assertEquals(List.of("1", "3", "4"), snapshotIds());
    }

    @Test
    public void distanceShowsMetresUpToOneKilometreThenRoundedKilometresAndNothingBeyondTwo() {
        MyApplication.setMyLatLng(new LatLng(LATITUDE, LONGITUDE));
        // Each offset is degrees of latitude north, roughly 111 km per degree: about 0.56, 1.39,
        // 1.5 and 2.2 km away.
        adapter.setNewsCardList(news(1, new double[]{0.005, 0.0125, 0.0135, 0.02}, 0, 0));
        // Under a kilometre, the distance is shown in whole metres.
        assertEquals("555m", distance(0));
        assertEquals("1km", distance(1));
        // About 1.5 km rounds up to 2km, while about 1.39 km above rounds down to 1km.
        assertEquals("2km", distance(2));
        // Past 2 km the distance view is not visible.
        assertNull(distance(3));
    }

    /** Snapshots numbered from first, each the given degrees of latitude north of the device. */
    private static News news(int first, double[] north, int events, int notices) {
        StringBuilder json = new StringBuilder("{\"snapshots\":[");
        for (int i = 0; i < north.length; i++) {
            // The UUID ends in the number first + i; only single digits keep the last group at 12
            // characters, and the helpers read that one digit back.
            json.append(i == 0 ? "" : ",").append("{\"uuid\":\"00000000-0000-0000-0000-00000000000").append(first + i)
                    .append("\",\"color\":\"#ffffff\",\"latitude\":").append(LATITUDE + north[i]).append(",\"longitude\":").append(LONGITUDE)
                    .append(",\"itemTag\":{\"name\":\"item\"},\"placeTag\":{\"name\":\"place\"}}");
        }
        json.append("],\"events\":[");
        for (int i = 0; i < events; i++) json.append(i == 0 ? "" : ",").append("{\"name\":\"event ").append(i).append("\"}");
        json.append("],\"notices\":[");
        for (int i = 0; i < notices; i++) json.append(i == 0 ? "" : ",").append("{\"title\":\"notice ").append(i).append("\"}");
        // Skips every field carrying @GsonIgnore and no whole class.
        ExclusionStrategy asTheAppReads = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                return field.getAnnotation(GsonIgnore.class) != null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> type) {
                return false;
            }
        };
        return new GsonBuilder().setExclusionStrategies(asTheAppReads).create().fromJson(json.append("]}").toString(), News.class);
    }

    private List<String> snapshotIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            NewsCard card = adapter.getItem(i);
            // substring(35) keeps the last character of the 36-character UUID, which is the
            // snapshot's number.
            if (card != null && card.getType() == NewsCard.CARD_TYPE.SNAPSHOT_CARD) ids.add(card.getSnapshotCard().getUuid().toString().substring(35));
        }
        return ids;
    }

    private int snapshotIndex(String id) {
        // The loop has no end test, so the snapshot must be present.
        for (int i = 0; ; i++) {
            NewsCard card = adapter.getItem(i);
            if (card.getType() == NewsCard.CARD_TYPE.SNAPSHOT_CARD && card.getSnapshotCard().getUuid().toString().endsWith(id)) return i;
        }
    }

    private int count(NewsCard.CARD_TYPE type) {
        int count = 0;
        // Null is the loading row and is skipped.
        for (int i = 0; i < adapter.getItemCount(); i++) if (adapter.getItem(i) != null && adapter.getItem(i).getType() == type) count++;
        return count;
    }

    /** The distance a bound snapshot card shows, or null when it shows none. */
    private String distance(int snapshot) {
        // A fresh holder of view type 0 is bound to the snapshot's position, so no earlier binding
        // affects the result.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, snapshotIndex(String.valueOf(snapshot + 1)));
        TextView distance = holder.itemView.findViewById(R.id.text_distance_main_list);
        // A distance view that is not visible counts as showing none.
        return distance.getVisibility() == View.VISIBLE ? distance.getText().toString() : null;
    }
}
