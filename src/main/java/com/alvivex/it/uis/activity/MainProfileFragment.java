/*
 * Shows one user's profile, hot snapshots and albums in a vertical list with pull-to-refresh.
 * targetUserId, set by changeUser and cleared by clearUserInfo, decides what
 * loadUserProfileAndSnapshotList fetches; with no target, a refresh only stops the spinner. Each
 * load cancels the previous subscription, fetches through ProfileManager on a new thread and hands
 * the result to the adapter on the main thread. Returning from a profile-photo change with
 * RESULT_OK reloads the adapter's user info from the current user.
 */
package com.alvivex.it.uis.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.ProfileManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.ProfileAndHotSnapshotsAndAlbums;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.adapter.AlbumRecyclerAdapterUserProfile;
import com.alvivex.it.utils.ErrorHandler;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.schedulers.Timestamped;

public class MainProfileFragment extends Fragment {
  @Bind(R.id.swipe_refresh_main_profile) SwipeRefreshLayout swipe_refresh_main_profile;
  @Bind(R.id.list_main_profile) RecyclerView list_main_profile;

  MainActivity mainActivity;
  AlbumRecyclerAdapterUserProfile albumRecyclerAdapterUserProfile;

  /** Member variable **/
  String TAG = getClass().getName();
  long currentMySnapshotListRefreshed = 0;

  /**
   * Null when no user is shown; the no-argument loadUserProfileAndSnapshotList then skips the
   * request.
   */
  String targetUserId;
  /**
   * Kept so a newer load or onDestroyView can cancel a pending one.
   */
  Subscription profileSubscription;
  /**
   * Matched in onActivityResult; the photo-change screen must be started with this request code
   * for the result to be applied.
   */
  public static int REQUEST_CHANGE_PROFILE_PHOTO = 1;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.activity_main_profile, container, false);
    ButterKnife.bind(this, root);
    mainActivity = (MainActivity) getActivity();

    // Setup View
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    list_main_profile.setLayoutManager(linearLayoutManager);
    // The adapter starts with the current user from MyApplication, before any profile has loaded.
    albumRecyclerAdapterUserProfile = new AlbumRecyclerAdapterUserProfile(mainActivity, MyApplication.getCurrentUser());
    list_main_profile.setAdapter(albumRecyclerAdapterUserProfile);

    swipe_refresh_main_profile.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadUserProfileAndSnapshotList();
      }
    });

    // If changeUser has not yet run, targetUserId is null and this only stops the spinner.
    loadUserProfileAndSnapshotList();
    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cancelled before unbind, so no later result reaches the views unbind nulls.
    if(profileSubscription != null)
      profileSubscription.unsubscribe();
    ButterKnife.unbind(this);
  }

  /**
   * Before onCreateView the adapter and views are null, so only targetUserId is stored;
   * onCreateView's initial load then picks it up.
   */
  public void changeUser(User user) {
    if(albumRecyclerAdapterUserProfile != null)
      albumRecyclerAdapterUserProfile.setMyUserInfo(user);

    targetUserId = user.getUserId().toString();
    if(swipe_refresh_main_profile != null)
      loadUserProfileAndSnapshotList(targetUserId);
  }

  public void clearUserInfo() {
    if(albumRecyclerAdapterUserProfile != null)
      albumRecyclerAdapterUserProfile.showLoginView();

    // With the target cleared, a later pull-to-refresh only stops the spinner.
    targetUserId = null;
  }

  public void setChangedSnapshotInfo(final Timestamped<SnapshotCard> snapshotCardTimestamped) {
  }

  private void loadUserProfileAndSnapshotList() {
    if(targetUserId != null) {
      loadUserProfileAndSnapshotList(targetUserId);
    } else
      swipe_refresh_main_profile.setRefreshing(false);
  }

  public void loadUserProfileAndSnapshotList(String targetUserId) {
    // Load Snapshot List
    if(profileSubscription != null)
      profileSubscription.unsubscribe();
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
                swipe_refresh_main_profile.setRefreshing(false);
              }

              @Override
              public void onNext(ProfileAndHotSnapshotsAndAlbums userProfileAndHotSnapshotsAndAlbums) {
                currentMySnapshotListRefreshed = System.currentTimeMillis();
                albumRecyclerAdapterUserProfile.setUserProfileInfo(userProfileAndHotSnapshotsAndAlbums);
                swipe_refresh_main_profile.setRefreshing(false);
              }
            });
  }

  public void setSwipeRefreshEnable(boolean isEnabled) {
    if(swipe_refresh_main_profile != null)
      swipe_refresh_main_profile.setEnabled(isEnabled);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if(requestCode == REQUEST_CHANGE_PROFILE_PHOTO && resultCode == Activity.RESULT_OK) {
      // 프로필 사진 변경 처리
      albumRecyclerAdapterUserProfile.setMyUserInfo(MyApplication.getCurrentUser().get());
    }
  }
}
