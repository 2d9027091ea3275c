/*
 * Shows one snapshot card, passed in through the launching intent, as a dialog-style screen.
 * onCreate fills the photo, tag and hashtag texts at once, then resolves the card's coordinates to
 * an address in the background. The observer, running on the main thread, writes the address text
 * as the full address, a no-data text or an unknown-address text. The three click handlers close
 * the screen, open the notification settings, or swap this screen for the snapshot detail screen.
 */
package com.alvivex.it.uis.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.models.domain.HashTag;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.location.Geocoding;
import com.alvivex.it.uis.view.ChocollitCircleImageView;
import com.alvivex.it.utils.Option;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlertDialogNearbySnapshotActivity extends Activity {
    @Bind(R.id.img_main_nearby_snapshot)
    ChocollitCircleImageView img_main_nearby_snapshot;
    @Bind(R.id.text_itemtag_nearby_snapshot)TextView text_itemtag_nearby_snapshot;
    @Bind(R.id.text_placetag_nearby_snapshot)TextView text_placetag_nearby_snapshot;
    @Bind(R.id.text_hashtags_nearby_snapshot) TextView text_hashtags_nearby_snapshot;
    @Bind(R.id.text_address_nearby_snapshot) TextView text_detail_nearby_snapshot;

    SnapshotCard thisSnapshotCard;
    /**
     * Intent extra key under which launchers must put the SnapshotCard parcelable; onCreate reads
     * the card back with the same key.
     */
    public static String KEY_SNAPSHOT_CARD = "KEY_SNAPSHOT_CARD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_dialog_nearby_snapshot);
        // Binding needs the content view set on the line above; if it ran earlier, the
        // required-view lookups would not find their ids.
        ButterKnife.bind(this);
        if(getIntent() != null) {
            thisSnapshotCard = getIntent().getParcelableExtra(KEY_SNAPSHOT_CARD);
            ((GradientDrawable) img_main_nearby_snapshot.getBackground()).setColor(Color.parseColor(thisSnapshotCard.getColor()));
            thisSnapshotCard.getPhotoRequest(true).into(img_main_nearby_snapshot);
            text_itemtag_nearby_snapshot.setText(getString(R.string.placetag_head)+thisSnapshotCard.getItemTag().getName());
            text_placetag_nearby_snapshot.setText(getString(R.string.placetag_head)+thisSnapshotCard.getPlaceTag().getName());

            // Each hashtag name gets the hashtag_head prefix and a trailing space, and trim drops
            // the last space. Tags a and b give head+a, a space, then head+b; a card with no tags
            // gets an empty text.
            String _hashtags_text = "";
            for(HashTag _hashtag : thisSnapshotCard.getHashTags()) {
                _hashtags_text += getString(R.string.hashtag_head) + _hashtag.getName() + " ";
            }
            text_hashtags_nearby_snapshot.setText(_hashtags_text.trim());

            // The lookup runs on a new thread and its results are observed on the main thread,
            // which the setText calls in the observer require.
            Geocoding.reverseGeocoding(thisSnapshotCard.getLatitude(), thisSnapshotCard.getLongitude(), thisSnapshotCard.getLocationAccuracy())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Option<Address>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any geocoding failure falls back to the unknown-address text, so the
                            // address field is not left blank after an error.
                            text_detail_nearby_snapshot.setText(R.string.create_snapshot__info__address_unknown);
                        }

                        @Override
                        public void onNext(Option<Address> addressOption) {
                            // An empty Option means the lookup finished but found no address,
                            // which is shown with a separate no-data text.
                            if(addressOption.isDefined())
                                text_detail_nearby_snapshot.setText(Geocoding.getStringAddressFull(addressOption.get()));
                            else
                                text_detail_nearby_snapshot.setText(R.string.create_snapshot__info__address_no_data);
                        }
                    });
        } else {
            // Without an intent there is no card to show, so the screen closes right away.
            this.finish();
        }
    }

    @OnClick({R.id.part_content_nearby_snapshot, R.id.btn_show_detail_nearby_snapshot})
    public void showSnapshotDetailView() {
        // finish only marks this screen to close, so it can still serve as the context for
        // starting the detail screen on the next line.
        finish();
        SnapshotDetailViewActivity.start(this, this.thisSnapshotCard);
    }

    @OnClick(R.id.btn_settings_notification_nearby_snapshot)
    public void goToSettingsNotification() {
        // The intent names the settings screen by class; this dialog is not finished and stays
        // beneath it.
        Intent intent = new Intent(getApplicationContext(), SettingsNotificationActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_close_nearby_snapshot)
    public void closeAlertDialog() {
        finish();
    }
}
