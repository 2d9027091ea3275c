/*
 * Shows the albums that hold one snapshot, with no editing. The snapshot id arrives as a String
 * extra, and onCreate fetches that snapshot's albums on a new thread and passes the result to the
 * adapter on the main thread. The back button simply closes the screen.
 */
package com.alvivex.it.uis.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.AlbumInfo;
import com.alvivex.it.uis.adapter.AlbumRecyclerAdapter;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlertDialogCollectedAlbumList extends UserBehaviorActivity {

    public static String KEY_TARGET_SNAPSHOT_ID = "KEY_TARGET_SNAPSHOT_ID";

    @Bind(R.id.list_collected_album_list) RecyclerView list_collected_album_list;

    String TAG = this.getClass().getName();

    AlbumRecyclerAdapter albumRecyclerAdapter;
    String targetSnapshotId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_dialog_collected_album_list);
        ButterKnife.bind(this);

        // Without the id the screen shows a toast and finishes, leaving the adapter unset and
        // making no request.
        if (getIntent().getStringExtra(KEY_TARGET_SNAPSHOT_ID) == null) {
            ErrorHandler.showToast("스냅샷 정보가 넘어오지 않았습니다");
            finish();

        } else {
            targetSnapshotId = getIntent().getStringExtra(KEY_TARGET_SNAPSHOT_ID);
            albumRecyclerAdapter = new AlbumRecyclerAdapter(this);
            list_collected_album_list.setLayoutManager(new LinearLayoutManager(this));
            list_collected_album_list.setAdapter(albumRecyclerAdapter);

            SnapshotManager manager = new SnapshotManager();
            // The work runs on a fresh thread, while the observer callbacks run on the main
            // thread, which the adapter update needs.
            manager.getAllAlbumOfThisSnapshot(targetSnapshotId, 0, -1)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<AlbumInfo>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the error is only logged. The dialog stays open with an
                            // empty list and no toast, unlike the collect dialog, which closes.
                            ErrorHandler.logError(TAG, e);
                        }

                        @Override
                        public void onNext(List<AlbumInfo> albumInfoList) {
                            // Each emitted list is handed straight to the adapter without
                            // filtering.
                            albumRecyclerAdapter.setAlbumInfoList(albumInfoList);
                        }
                    });


        }
    }

    @OnClick(R.id.btn_back_collected_album_list)
    public void btnBack() {
        finish();
    }

    /**
     * Left empty, so any user value passed here leaves the screen open.
     */
    @Override
    void onUserChanged(Option<User> user) {
    }
}
