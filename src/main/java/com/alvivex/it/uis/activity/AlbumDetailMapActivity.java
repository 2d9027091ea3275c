/*
 * Shows all collection cards of one album on a map. start packs the album id, name and card count
 * into the intent. onCreate places a map fragment, sets the title and, when an id is present,
 * requests that many cards in one call. It hands the whole list to the fragment to draw. The
 * subscription is kept so onDestroy can cancel a request still running.
 */
package com.alvivex.it.uis.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.AlbumManager;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.CollectionCard;
import com.alvivex.it.uis.fragment.ChocoMapFragmentAlbumDetail;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlbumDetailMapActivity extends UserBehaviorActivity {

    /**
     * Intent extra keys shared by start and onCreate.
     */
    public static String KEY_TARGET_ALBUM_NAME = "KEY_TARGET_ALBUM_NAME";
    public static String KEY_TARGET_ALBUM_ID = "KEY_TARGET_ALBUM_ID";
    public static String KEY_TARGET_ALBUM_COUNT = "KEY_TARGET_ALBUM_COUNT";

    @Bind(R.id.text_back_album_detail_map)
    TextView text_back_album_detail_map;

    ChocoMapFragmentAlbumDetail mapFragment;

    Subscription cardListSubscription;

    String TAG = this.getClass().getName();

    public static void start(Context context, String targetAlbumId, String targetAlbumName, int
            collectionCount) {
        // The intent targets the application context, while the launch goes through the caller's
        // context.
        Intent intent = new Intent(MyApplication.getAppContext(), AlbumDetailMapActivity.class);
        intent.putExtra(KEY_TARGET_ALBUM_ID, targetAlbumId);
        intent.putExtra(KEY_TARGET_ALBUM_NAME, targetAlbumName);
        intent.putExtra(KEY_TARGET_ALBUM_COUNT, collectionCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail_map);
        ButterKnife.bind(this);

        FragmentTransaction tr = getFragmentManager().beginTransaction();
        mapFragment = new ChocoMapFragmentAlbumDetail();
        // Replaces whatever occupies the map container and tags the fragment "mapFragment".
        tr.replace(R.id.map_album_detail_map, mapFragment, "mapFragment");
        tr.commit();

        // With no album id the map stays empty and no request is made.
        if(getIntent().getStringExtra(KEY_TARGET_ALBUM_ID) != null){
            String albumId = getIntent().getStringExtra(KEY_TARGET_ALBUM_ID);
            String albumName = getIntent().getStringExtra(KEY_TARGET_ALBUM_NAME);
            // Falls back to 100 cards when the count extra is absent.
            int albumCount = getIntent().getIntExtra(KEY_TARGET_ALBUM_COUNT, 100);

            text_back_album_detail_map.setText(albumName);
            loadSnapshotListOfAlbum(albumId, albumCount);
        }
    }

    @Override
    void onUserChanged(Option<User> user) {

    }

    @OnClick(R.id.btn_back_album_detail_map)
    public void finishActivity(){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels a request still in flight so its callback cannot draw into the fragment after
        // destruction; nulling guards against a second unsubscribe.
        if (cardListSubscription != null) {
            cardListSubscription.unsubscribe();
            cardListSubscription = null;
        }
        super.onDestroy();
    }

    public void loadSnapshotListOfAlbum(String albumId, int collectionCount){

        // The album's card count is used as the page size, with the current time as cursor, so a
        // single request aims to fetch the whole album.
        cardListSubscription = (new AlbumManager()).getCollectionCardList(albumId, collectionCount, System.currentTimeMillis())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CollectionCard>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.logError(TAG, e);
                    }

                    @Override
                    public void onNext(List<CollectionCard> collectionCardList) {
                        // The full list goes to the fragment in one call rather than card by card.
                        mapFragment.drawSnapshotCardsAndShowAll(collectionCardList);
                    }
                });
    }

}
