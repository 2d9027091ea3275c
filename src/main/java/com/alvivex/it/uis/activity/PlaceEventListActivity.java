/*
 * Shows the events of one place that the caller passes in. Intent extras under KEY_PLACE_SIMPLE
 * and KEY_EVENT_LIST supply the place header and the event list. onCreate fills the header when a
 * place is given and hides it otherwise. The no-event message depends only on whether the list
 * extra is present: a missing extra shows it, while any present list, even an empty one, hides it.
 * Unlike the coupon screen, it returns nothing to its caller.
 */
package com.alvivex.it.uis.activity;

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
import com.alvivex.it.uis.adapter.EventListAdapter;
import com.alvivex.it.uis.view.ChocollitCircleImageView;
import com.alvivex.it.utils.Option;

public class PlaceEventListActivity extends UserBehaviorActivity {
    String TAG = this.getClass().getName();

    public static String KEY_PLACE_SIMPLE = "KEY_PLACE_SIMPLE";
    public static String KEY_EVENT_LIST = "KEY_EVENT_LIST";

    @Bind(R.id.part_place_info_place_event)
    View part_place_info_place_event;
    @Bind(R.id.img_place_profile_place_event)
    ChocollitCircleImageView img_place_profile_place_event;
    @Bind(R.id.text_place_name_place_event)
    TextView text_place_name_place_event;
    @Bind(R.id.text_place_address_place_event)
    TextView text_place_address_place_event;

    @Bind(R.id.list_event)
    ListView list_event;

    @Bind(R.id.message_no_event)
    TextView message_no_event;

    EventListAdapter eventListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Mint theme is applied before setContentView, so the inflated layout picks up its
        // attributes.
        setTheme(R.style.AppThemeMint);
        setContentView(R.layout.activity_place_event_list);
        ButterKnife.bind(this);

        eventListAdapter = new EventListAdapter(this);
        list_event.setAdapter(eventListAdapter);

        // Every binding step sits under this check. With no intent, the header and the message
        // keep their layout defaults.
        if (getIntent() != null) {
            if (getIntent().getParcelableExtra(KEY_PLACE_SIMPLE) != null) {
                part_place_info_place_event.setVisibility(View.VISIBLE);
                PlaceSimple placeSimple = getIntent().getParcelableExtra(KEY_PLACE_SIMPLE);
                placeSimple.getPlacePhotoRequest(true).into(img_place_profile_place_event);

                text_place_name_place_event.setText(placeSimple.getName());
                // The address line is hidden with GONE when the address is null or empty, so it
                // takes up no space.
                if (placeSimple.getAddress() != null && !placeSimple.getAddress().isEmpty()) {
                    text_place_address_place_event.setVisibility(View.VISIBLE);
                    text_place_address_place_event.setText(placeSimple.getAddress());
                } else {
                    text_place_address_place_event.setVisibility(View.GONE);
                }
            } else {
                part_place_info_place_event.setVisibility(View.GONE);
            }

            if (getIntent().getParcelableArrayListExtra(KEY_EVENT_LIST) != null) {
                eventListAdapter.setEventList(getIntent().getParcelableArrayListExtra(KEY_EVENT_LIST));
                message_no_event.setVisibility(View.GONE);
            } else {
                message_no_event.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    void onUserChanged(Option<User> user) {

    }

    @OnClick(R.id.btn_back_event_list)
    public void finishActivity() {
        finish();
    }
}
