/*
 * Shows a user's profile as albums in a vertical list that can be pulled to refresh. start packs
 * the user id and display name into the intent. onCreate reads them back, closing at once with a
 * toast if the id is missing, and otherwise wires the list, adapter and refresh gesture and
 * fetches the profile. loadUserProfileAndSnapshotList fetches off the main thread, passes the
 * result to the adapter and keeps one live subscription, which onDestroy cancels; onUserChanged
 * switches the title and adapter into own-profile mode when the signed-in user's id matches the
 * target id.
 */
package com.alvivex.it.uis.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.ProfileManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.ProfileAndHotSnapshotsAndAlbums;
import com.alvivex.it.uis.adapter.AlbumRecyclerAdapterUserProfile;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.UUID;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserProfileActivity extends UserBehaviorActivity {

    static String KEY_TARGET_USER_ID = "KEY_TARGET_USER_ID";
    static String KEY_TARGET_USER_NAME = "KEY_TARGET_USER_NAME";

    String TAG = getClass().getName();

    public static void start(Context context, UUID targetUserId, String targetUserName) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        // The UUID travels as its string form, which is what onCreate reads back and what
        // onUserChanged compares against.
        intent.putExtra(KEY_TARGET_USER_ID, targetUserId.toString());
        intent.putExtra(KEY_TARGET_USER_NAME, targetUserName);
        context.startActivity(intent);
    }

    @Bind(R.id.text_back_user_profile)
    TextView text_back_user_profile;

    @Bind(R.id.swipe_refresh_user_profile)
    SwipeRefreshLayout swipe_refresh_user_profile;

    @Bind(R.id.list_user_profile)
    RecyclerView list_user_profile;

    AlbumRecyclerAdapterUserProfile albumRecyclerAdapterUserProfile;

    /**
     * Starts empty so the title never concatenates null when the name extra is absent.
     */
    String targetUserName = "";
    String targetUserId;

    Subscription profileSubscription;

    @Override
    protected void onDestroy() {
        // Cancelling the fetch keeps its callbacks from touching views after the screen is gone.
        if (profileSubscription != null) profileSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);

        if (getIntent().getStringExtra(KEY_TARGET_USER_NAME) != null) targetUserName = getIntent().getStringExtra(KEY_TARGET_USER_NAME);
        text_back_user_profile.setText(targetUserName + "님의 초콜리트");

        targetUserId = getIntent().getStringExtra(KEY_TARGET_USER_ID);
        // Without an id nothing can be loaded, so the list setup is skipped and the activity
        // closes.
        if (targetUserId == null) {
            ErrorHandler.showToast("사용자 정보가 넘어오지 않았습니다.");
            finish();
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UserProfileActivity.this);
            list_user_profile.setLayoutManager(linearLayoutManager);

            albumRecyclerAdapterUserProfile = new AlbumRecyclerAdapterUserProfile(UserProfileActivity.this);
            list_user_profile.setAdapter(albumRecyclerAdapterUserProfile);

            swipe_refresh_user_profile.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadUserProfileAndSnapshotList();
                }
            });

            loadUserProfileAndSnapshotList();
        }
    }

    @Override
    void onUserChanged(Option<User> user) {
        // The match is done on the string form of the ids; an empty Option or a different user
        // puts the visitor title back and clears the own-user info on the adapter.
        if (user.isDefined() && user.get().getUserId().toString().equals(targetUserId)) {
            text_back_user_profile.setText("나의 초콜리트");
            albumRecyclerAdapterUserProfile.setMyUserInfo(user.get());
        } else {
            text_back_user_profile.setText(targetUserName + "님의 초콜리트");
            albumRecyclerAdapterUserProfile.setMyUserInfo(null);
        }
    }

    @Override
    public void onUserInfoChanged(User user) {
        // The passed user is not used; the current user is read again from the application so both
        // paths share onUserChanged's logic.
        onUserChanged(MyApplication.getCurrentUser());
    }

    @OnClick(R.id.btn_back_user_profile)
    public void finishActivity() {
        finish();
    }

    public void loadUserProfileAndSnapshotList() {
        // Dropping the previous subscription first means a repeated pull only lets the latest
        // response reach the adapter.
        if (profileSubscription != null) profileSubscription.unsubscribe();
        // The request runs on a new thread and its callbacks run on the main thread, where the
        // views may be touched.
        profileSubscription = new ProfileManager().getUserProfileAndHotSnapshotsAndAlbums(targetUserId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProfileAndHotSnapshotsAndAlbums>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.logError(TAG, e);
                        // Errors are only logged; the spinner is still stopped so the user can
                        // pull again.
                        swipe_refresh_user_profile.setRefreshing(false);
                    }

                    @Override
                    public void onNext(ProfileAndHotSnapshotsAndAlbums profileAndHotSnapshotsAndAlbums) {
                        albumRecyclerAdapterUserProfile.setUserProfileInfo(profileAndHotSnapshotsAndAlbums);
                        swipe_refresh_user_profile.setRefreshing(false);
                    }
                });
    }
}
