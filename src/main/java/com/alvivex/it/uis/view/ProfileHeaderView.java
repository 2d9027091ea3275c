/*
 * A profile header that inflates view_profile_header into itself and shows either the signed-in
 * user's own details or another user's Profile. Callers feed it through setMyUserInfo,
 * setUserProfile and setHotSnapshots. The first two store their argument and rerun
 * refreshUserProfile, which redraws the name, detail, photo and buttons from whichever data is
 * present. The click handlers start the settings, photo-change or snapshot-list screens with the
 * context captured at construction.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.Profile;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.activity.ChangeProfilePhotoActivity;
import com.alvivex.it.uis.activity.SettingsActivity;
import com.alvivex.it.uis.activity.UserProfileSnapshotListActivity;
import com.alvivex.it.uis.adapter.SnapshotRecyclerAdapterProfileHeader;
import com.alvivex.it.utils.DateTimeHelper;
import com.alvivex.it.utils.ErrorHandler;

import java.util.List;

public class ProfileHeaderView extends LinearLayout {

    @Bind(R.id.text_name_main_profile) TextView text_name_main_profile;
    @Bind(R.id.text_detail_main_profile) TextView text_detail_main_profile;
    @Bind(R.id.btn_setting_main_profile) ImageButton btn_setting_main_profile;
    @Bind(R.id.img_profile_main_profile) ChocollitCircleImageView img_profile_main_profile;
    @Bind(R.id.btn_edit_photo_main_profile) View btn_edit_photo_main_profile;
    @Bind(R.id.text_posting_count_main_profile) TextView text_posting_count_main_profile;
    @Bind(R.id.text_like_count_main_profile) TextView text_like_count_main_profile;
    @Bind(R.id.text_follower_count_main_profile) TextView text_follower_count_main_profile;
    @Bind(R.id.btn_follow_user) TextView btn_follow_user;
    @Bind(R.id.part_hot_chocollit_main_profile) View part_hot_chocollit_main_profile;
    @Bind(R.id.list_hot_chocollit_main_profile) RecyclerView list_hot_chocollit_main_profile;

    /**
     * Kept from construction and used to start activities from the click handlers.
     */
    Context context;

    /**
     * When both profile and myUserInfo are set, myUserInfo decides the name, detail, photo and
     * buttons, but the posting and like counts still come from profile.
     */
    Profile profile;
    User myUserInfo;

    SnapshotRecyclerAdapterProfileHeader snapshotRecyclerAdapterProfileHeader;

    public ProfileHeaderView(Context context) {
        super(context);
        setUI(context);
    }

    public ProfileHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUI(context);
    }

    public ProfileHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUI(context);
    }

    /**
     * All three constructors end here; the layout must be inflated and bound before
     * refreshUserProfile reads the fields, which is why ButterKnife.bind comes before it.
     */
    private void setUI(Context context) {
        this.context = context;

        LayoutInflater infService;
        infService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infService.inflate(R.layout.view_profile_header, this, true);
        ButterKnife.bind(this);

        // During construction both myUserInfo and profile are still null, so this first call
        // always takes the empty placeholder branch.
        refreshUserProfile();

        snapshotRecyclerAdapterProfileHeader = new SnapshotRecyclerAdapterProfileHeader(context);
        // The hot snapshots scroll sideways in a non-reversed horizontal list.
        list_hot_chocollit_main_profile.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list_hot_chocollit_main_profile.setAdapter(snapshotRecyclerAdapterProfileHeader);
    }

    /**
     * Chooses the own-user look when myUserInfo is set, the other-user look when only profile is
     * set, and an empty placeholder otherwise, then fills the counts from profile if present.
     */
    private void refreshUserProfile(){
        if (myUserInfo != null) {
            btn_setting_main_profile.setVisibility(VISIBLE);
            text_name_main_profile.setText(myUserInfo.getName());
            text_detail_main_profile.setText(myUserInfo.getEmail());
            myUserInfo.getPhotoRequest(R.drawable.img_circle_chocollit_210).into(img_profile_main_profile);
            btn_edit_photo_main_profile.setVisibility(VISIBLE);

            // On your own profile the follow button becomes a gray label on a transparent
            // background with its click listener cleared.
            btn_follow_user.setText("팔로워");
            btn_follow_user.setTextColor(getResources().getColor(R.color.wp_gray_120));
            btn_follow_user.setBackgroundColor(getResources().getColor(R.color.transparent));
            btn_follow_user.setOnClickListener(null);
        }
        else if (profile != null){
            btn_setting_main_profile.setVisibility(GONE);
            text_name_main_profile.setText(profile.getName());
            text_detail_main_profile.setText(DateTimeHelper.getEditingDay(profile.getLastActedAt()));
            profile.getUserPhotoRequest(R.drawable.img_circle_chocollit_210).into(img_profile_main_profile);
            btn_edit_photo_main_profile.setVisibility(GONE);

            btn_follow_user.setText("+ 팔로우");
            btn_follow_user.setTextColor(getResources().getColor(R.color.wp_white));
            btn_follow_user.setBackgroundColor(getResources().getColor(R.color.wp_gray_120));
            // For another user's profile, a click only shows a toast message.
            btn_follow_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ErrorHandler.showToast("업데이트 준비 중 입니다");
                }
            });
        }
        else {
            btn_setting_main_profile.setVisibility(GONE);
            text_name_main_profile.setText("");
            text_detail_main_profile.setText("");
            // With no data the launcher icon fills the photo slot.
            img_profile_main_profile.setImageResource(R.mipmap.ic_launcher);
            btn_edit_photo_main_profile.setVisibility(GONE);

            btn_follow_user.setText("+ 팔로우");
            btn_follow_user.setTextColor(getResources().getColor(R.color.wp_white));
            btn_follow_user.setBackgroundColor(getResources().getColor(R.color.wp_gray_120));
            btn_follow_user.setOnClickListener(null);
        }

        // The counts are set only from profile; when it is null they keep whatever text they
        // already had.
        if (profile != null) {
            // Adding "" turns the number into text; passing a bare int to setText would be read as
            // a string resource id.
            text_posting_count_main_profile.setText("" + profile.getSnapshotCount());
            text_like_count_main_profile.setText("" + profile.getLikedCount());
        }
    }

    /**
     * hotSnapshotList must not be null; an empty list hides the whole hot section and leaves the
     * adapter's earlier list as it was.
     */
    public void setHotSnapshots(List<SnapshotCard> hotSnapshotList) {
        if (hotSnapshotList.isEmpty()) {
            part_hot_chocollit_main_profile.setVisibility(GONE);
            return;
        }

        part_hot_chocollit_main_profile.setVisibility(VISIBLE);
        snapshotRecyclerAdapterProfileHeader.setHotSnapshotList(hotSnapshotList);
    }

    /**
     * Each setter redraws the header right away, so they can be called in either order.
     */
    public void setUserProfile(Profile profile) {
        this.profile = profile;
        refreshUserProfile();
    }

    public void setMyUserInfo(User myUserInfo) {
        this.myUserInfo = myUserInfo;
        refreshUserProfile();
    }

    @OnClick(R.id.btn_edit_photo_main_profile)
    public void editPhoto() {
        Intent intent = new Intent(context, ChangeProfilePhotoActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.btn_setting_main_profile)
    public void goToSettings() {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Does nothing until profile is set.
     */
    @OnClick(R.id.btn_show_all_snapshot_of_user)
    public void showAllSnapshots() {
        if (profile == null) {
            return;
        }
        // The list screen receives the profile's UUID as a string together with its name.
        UserProfileSnapshotListActivity.start(context, profile.getUuid().toString(), profile.getName());
    }
}
