/*
 * Shows the snapshots that were just uploaded as a row of circular photos with a count message,
 * and lists the user's albums so the snapshots can be collected into them. onCreate builds the
 * photo row and starts loading the album list in the background; the adapter holds the album
 * selection. On OK, the uuids of the uploaded snapshots are sent with the selected album ids to
 * SnapshotManager. The screen closes when that request succeeds, or at once if no album is
 * selected, and a logout reported through onUserChanged closes it too.
 */
package com.alvivex.it.uis.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.AlbumManager;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.AlbumInfo;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.adapter.AlbumRecyclerAdapterCollectSnapshot;
import com.alvivex.it.uis.view.ChocollitCircleImageView;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlertDialogUploadSuccess extends UserBehaviorActivity {
    String TAG = this.getClass().getName();

    @Bind(R.id.text_message_uploaded_snapshot_list) TextView text_message_uploaded_snapshot_list;
    @Bind(R.id.part_photos_uploaded_snapshot_list) LinearLayout part_photos_uploaded_snapshot_list;
    @Bind(R.id.list_album_upload_success) RecyclerView list_album_upload_success;
    @Bind(R.id.part_loading_upload_success) View part_loading_upload_success;

    /**
     * The key string differs from the constant's name, so launchers must use the constant itself
     * when they put the list.
     */
    public static String KEY_TARGET_SNAPSHOT_LIST = "KEY_SNAPSHOT_LIST";

    List<SnapshotCard> targetSnapshotList;
    AlbumRecyclerAdapterCollectSnapshot albumRecyclerAdapterCollectSnapshot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_dialog_upload_success);
        ButterKnife.bind(this);

        ArrayList<SnapshotCard> _snapshotCards = getIntent().getParcelableArrayListExtra(KEY_TARGET_SNAPSHOT_LIST);
        // Without the list there is nothing to show or collect, so a toast reports the missing
        // snapshot data and the screen closes before any view is filled.
        if(_snapshotCards == null) {
            ErrorHandler.showToast("스냅샷 정보가 넘어오지 않았습니다");
            finish();
            return;
        }

        targetSnapshotList = getIntent().getParcelableArrayListExtra(KEY_TARGET_SNAPSHOT_LIST);

        // The count comes from the list size, so three snapshots give a message that starts with
        // 3.
        text_message_uploaded_snapshot_list.setText(targetSnapshotList.size() + "장의 사진이 성공적으로 업로드 되었습니다");

        // Sizes are given in dp and turned into pixels with the screen density, truncated by the
        // int cast. At density 2.0 the photo is 108 px and the gap 12 px; at density 1.5 they are
        // 81 and 9.
        int _imageSize = (int) (54*getResources().getDisplayMetrics().density);
        int _imageGap = (int) (6*getResources().getDisplayMetrics().density);

        // One circular view per snapshot is added to the row; since the gap is a margin on every
        // side, neighbouring photos sit two gaps apart.
        for(SnapshotCard items:targetSnapshotList) {
            ChocollitCircleImageView _photo = new ChocollitCircleImageView(this);
            LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams(_imageSize, _imageSize);
            _lp.setMargins(_imageGap, _imageGap, _imageGap, _imageGap);
            _photo.setLayoutParams(_lp);
            items.getPhotoRequest(true).into(_photo);

            part_photos_uploaded_snapshot_list.addView(_photo);
        }

        // The adapter is attached empty and is filled later, when the album request delivers its
        // list in onNext.
        albumRecyclerAdapterCollectSnapshot = new AlbumRecyclerAdapterCollectSnapshot(this);
        list_album_upload_success.setLayoutManager(new LinearLayoutManager(this));
        list_album_upload_success.setAdapter(albumRecyclerAdapterCollectSnapshot);

        // The album request runs on a new thread and its result is handed to the adapter on the
        // main thread.
        new AlbumManager().getMyAlbumList(0,-1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AlbumInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load is only logged, and the album list stays empty.
                        ErrorHandler.logError(TAG, e);
                    }

                    @Override
                    public void onNext(List<AlbumInfo> albumInfoList) {
                        albumRecyclerAdapterCollectSnapshot.setMyAlbumList(albumInfoList);
                    }
                });
    }

    @Override
    void onUserChanged(Option<User> user) {
        if(user.isEmpty()) {
            // 로그인이 풀리면 바로 닫는다.
            finish();
            return;
        }
    }

    @OnClick(R.id.btn_back_upload_success) public void btnBack() {
        finish();
    }

    @OnClick(R.id.btn_ok_upload_success) public void btnOK() {
        // The loading overlay appears before the selection is checked; when no album is selected,
        // the screen closes at once instead of sending a request.
        part_loading_upload_success.setVisibility(View.VISIBLE);
        if(albumRecyclerAdapterCollectSnapshot.getSelectedAlbumIdList().isEmpty()) {
            finish();
        } else {
            // Uuids are sent as strings, one per uploaded snapshot, in list order.
            List<String> _targetSnapshotUuidList = new ArrayList<>();
            for(SnapshotCard items:targetSnapshotList) {
                _targetSnapshotUuidList.add(items.getUuid().toString());
            }

            // A single request carries all snapshot uuids and all selected album ids; it runs on a
            // new thread and reports back on the main thread.
            new SnapshotManager().addSnapshotListToAlbumList(_targetSnapshotUuidList, albumRecyclerAdapterCollectSnapshot.getSelectedAlbumIdList())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Void>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Hiding the overlay gives control back to the user, who can change
                            // the selection and press OK again.
                            part_loading_upload_success.setVisibility(View.GONE);
                            ErrorHandler.logError(TAG, e);
                            ErrorHandler.showToast("Collect 실패");
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            // The screen closes on the first emitted value; onCompleted takes no
                            // action.
                            finish();
                        }
                    });
        }
    }
}
