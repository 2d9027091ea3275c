/*
 * Shows one place on a map. The caller passes a PlaceTag under KEY_TARGET_PLACE_TAG. onCreate puts
 * the tag's name in the title and places a ChocoMapFragment built for that tag in the map
 * container. Without that extra, the title stays as laid out and no map fragment is added.
 */
package com.alvivex.it.uis.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.PlaceTag;
import com.alvivex.it.uis.fragment.ChocoMapFragment;
import com.alvivex.it.utils.Option;

public class PlaceLocationActivity extends UserBehaviorActivity {
    public static String KEY_TARGET_PLACE_TAG = "KEY_TARGET_PLACE_TAG";

    @Bind(R.id.text_title_place_location) TextView text_title_place_location;

    PlaceTag placeTag;

    ChocoMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_place_location);
        ButterKnife.bind(this);


        if (getIntent() != null && getIntent().getParcelableExtra(KEY_TARGET_PLACE_TAG) != null) {
            placeTag = getIntent().getParcelableExtra(KEY_TARGET_PLACE_TAG);
            text_title_place_location.setText(placeTag.getName());

            FragmentTransaction tr = getFragmentManager().beginTransaction();

            mapFragment = ChocoMapFragment.newInstance(placeTag);

            // replace swaps out any fragment already in the container, so the container holds one
            // map fragment, found later by the tag "mapFragment".
            tr.replace(R.id.place_location_map, mapFragment, "mapFragment");
            tr.commit();
        }


    }

    @Override
    void onUserChanged(Option<User> user) {

    }

    @OnClick(R.id.btn_back_place_location)
    public void finishActivity() {
        finish();
    }
}
