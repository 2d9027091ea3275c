/*
 * Lets the user choose which of their albums hold a given snapshot card. start passes the card as
 * a Parcelable extra, and onCreate loads the user's album list for that card on a new thread, then
 * hands it to the adapter on the main thread. btnOK sends the adapter's selected album ids, then
 * updates the card's collected count, posts the card through EventBus and closes.
 * targetSnapshotCard and the adapter are set only in onCreate's else branch, and both btnOK and
 * the load callback rely on them.
 */
package com.alvivex.it.uis.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.EventBus;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.AlbumInfoListForSnapshot;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.adapter.AlbumRecyclerAdapterCollectSnapshot;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlertDialogCollectSnapshot extends UserBehaviorActivity {

    /**
     * Extra key under which start stores the card and onCreate reads it back.
     */
    public static String KEY_TARGET_SNAPSHOT = "KEY_TARGET_SNAPSHOT";

    @Bind(R.id.list_album_collect_snapshot) RecyclerView list_album_collect_snapshot;
    @Bind(R.id.part_loading_collect_snapshot) View part_loading_collect_snapshot;

    String TAG = this.getClass().getName();

    AlbumRecyclerAdapterCollectSnapshot albumRecyclerAdapterCollectSnapshot;
    SnapshotCard targetSnapshotCard;

    public static void start(Context context, SnapshotCard snapshotCard) {
        Intent intent = new Intent(context, AlertDialogCollectSnapshot.class);
        intent.putExtra(KEY_TARGET_SNAPSHOT, snapshotCard);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_dialog_collect_snapshot);
        ButterKnife.bind(this);

        // A missing card shows a toast and closes the screen at once, so the adapter and
        // targetSnapshotCard stay null and no album request is made.
        if (getIntent().getParcelableExtra(KEY_TARGET_SNAPSHOT) == null) {
            ErrorHandler.showToast("스냅샷 정보가 넘어오지 않았습니다");
            finish();

        } else {
            targetSnapshotCard = getIntent().getParcelableExtra(KEY_TARGET_SNAPSHOT);
            albumRecyclerAdapterCollectSnapshot = new AlbumRecyclerAdapterCollectSnapshot(this);
            list_album_collect_snapshot.setLayoutManager(new LinearLayoutManager(this));
            list_album_collect_snapshot.setAdapter(albumRecyclerAdapterCollectSnapshot);

            SnapshotManager manager = new SnapshotManager();
            // The card's UUID in string form keys the album query. The request runs on a new
            // thread, and its callbacks come back on the main thread, where the adapter may be
            // touched.
            manager.getMyAlbumListForThisSnapshot(targetSnapshotCard.getUuid().toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AlbumInfoListForSnapshot>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.logError(TAG, e);
                            ErrorHandler.showToast("앨범 목록을 불러오지 못했습니다");
                            // A failed load closes the dialog rather than leaving an empty list on
                            // screen.
                            finish();
                        }

                        @Override
                        public void onNext(AlbumInfoListForSnapshot albumInfoListForSnapshot) {
                            albumRecyclerAdapterCollectSnapshot.setMyAlbumList(albumInfoListForSnapshot);
                        }
                    });


        }
    }

    @Override
    void onUserChanged(Option<User> user) {
        if (user.isEmpty()) {
            finish();
        }
    }

    @OnClick(R.id.btn_back_collect_snapshot)
    public void btnBack() {
        finish();
    }

    @OnClick(R.id.btn_ok_collect_snapshot)
    public void btnOK() {
        // The loading view is shown for the save and is hidden again only on error, because
        // success finishes the activity.
        part_loading_collect_snapshot.setVisibility(View.VISIBLE);

        // The count is taken at click time, before the request starts; for example, three checked
        // albums give 3, which onNext writes as the card's collected count. It is final so the
        // anonymous observer can read it.
        final int finalAlbumCount = albumRecyclerAdapterCollectSnapshot.getSelectedAlbumIdList().size();
        SnapshotManager manager = new SnapshotManager();
        manager.editMyAlbumListOfThisSnapshot(targetSnapshotCard.getUuid().toString(), albumRecyclerAdapterCollectSnapshot.getSelectedAlbumIdList())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        part_loading_collect_snapshot.setVisibility(View.GONE);
                        ErrorHandler.logError(TAG, e);
                        ErrorHandler.showToast("Collect 실패");
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The card is updated locally first, so the object broadcast through
                        // EventBus already carries the new count.
                        targetSnapshotCard.setCollectedCount(finalAlbumCount);
                        EventBus.notifySnapshotCardChanged(targetSnapshotCard);
                        finish();
                    }
                });
    }
}
