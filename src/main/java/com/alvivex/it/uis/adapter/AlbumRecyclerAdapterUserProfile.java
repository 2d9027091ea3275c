/*
 * Shows a user profile as one scrolling list: a profile header row, one row per album, then an
 * optional footer. Two flags decide the layout. showLoginView collapses the list to a single
 * full-screen login prompt. isMyProfile picks a create-new album footer over a plain text footer.
 * Public setters change the flags, the header view or the album list and then call
 * notifyDataSetChanged. getItemCount and getItemViewType read that shared state to map positions
 * to rows, and onBindViewHolder fills only album-layout rows.
 */
package com.alvivex.it.uis.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.actors.AlbumManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.AlbumInfo;
import com.alvivex.it.models.domain.ProfileAndHotSnapshotsAndAlbums;
import com.alvivex.it.uis.activity.LoginActivity;
import com.alvivex.it.uis.dialog.CreateAlbumDialog;
import com.alvivex.it.uis.view.ProfileHeaderView;
import com.alvivex.it.uis.view.QuarterPhotoView;
import com.alvivex.it.utils.DateTimeHelper;
import com.alvivex.it.utils.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * 나의 앨범 목록을 보여준다.
 */
public class AlbumRecyclerAdapterUserProfile extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; getItemViewType returns one of these and onCreateViewHolder branches on it.
     */
    private static final int TYPE_HEADER = 0;  // Header
    private static final int TYPE_HEADER_LOGIN = 1;  // Header
    private static final int TYPE_ITEM = 2;   // Item
    private static final int TYPE_FOOTER = 3;  // Footer
    private static final int TYPE_FOOTER_CREATE_NEW = 4;  // Footer

    String TAG = getClass().getName();

    /**
     * Holds whatever list setUserProfileInfo last supplied; addAlbumInfo and showLoginView change
     * that list in place rather than replacing it.
     */
    List<AlbumInfo> userAlbumList = new ArrayList<>();
    Context context;

    /**
     * Created once per adapter and reused as the header row, so header data set through the
     * setters shows without a rebind.
     */
    private ProfileHeaderView profileHeaderView;

    boolean showLoginView = false;
    boolean isMyProfile = false;

    /**
     * Leaves isMyProfile as it was, so whether the create-new footer appears still depends on the
     * last setMyUserInfo call.
     */
    public void setUserProfileInfo(ProfileAndHotSnapshotsAndAlbums profile) {
        profileHeaderView.setUserProfile(profile.getProfile());
        profileHeaderView.setHotSnapshots(profile.getSnapshots());
        this.userAlbumList = profile.getAlbums();

        this.showLoginView = false;
        this.notifyDataSetChanged();
    }

    /**
     * Inserting at index 0 makes the new album appear at position 1, just under the header.
     */
    public void addAlbumInfo(AlbumInfo albumInfo){
        this.userAlbumList.add(0, albumInfo);
        this.notifyDataSetChanged();
    }

    /**
     * isMyProfile is true only for a non-null user, which switches the footer to the create-new
     * row.
     */
    public void setMyUserInfo(User myUser){
        showLoginView = false;
        isMyProfile = myUser != null;
        profileHeaderView.setMyUserInfo(myUser);
        this.notifyDataSetChanged();
    }

    /**
     * Clears the header's user, snapshots and the album list, so nothing stale remains when the
     * list switches back from the login prompt.
     */
    public void showLoginView(){
        showLoginView = true;
        profileHeaderView.setMyUserInfo(null);
        profileHeaderView.setHotSnapshots(new ArrayList<>());
        this.userAlbumList.clear();
        this.notifyDataSetChanged();
    }

    public ProfileHeaderView getHeaderView(){
        return profileHeaderView;
    }

    /**
     * isMyProfile stays false here until setMyUserInfo is called, so a plain text footer is used.
     */
    public AlbumRecyclerAdapterUserProfile(Context context){
        this.context = context;
        this.profileHeaderView = new ProfileHeaderView(context);
        this.showLoginView = false;
    }

    public AlbumRecyclerAdapterUserProfile(Context context, Option<User> user) {
        this.context = context;
        this.profileHeaderView = new ProfileHeaderView(context);
        if (user.isDefined()) {
            this.showLoginView = false;
            setMyUserInfo(user.get());
        } else {
            showLoginView();
        }
    }

    @Override
    public int getItemCount() {
        // Examples: with the login prompt, 1; own profile with 3 albums, 5 (header, 3 albums,
        // create-new footer); another user with 0 albums, max(1, 2) = 2 (header and footer text);
        // with 3 albums, max(4, 2) = 4, so no footer at all.
        return showLoginView ? 1 : isMyProfile? userAlbumList.size() +2: Math.max(userAlbumList.size() + 1, 2); // 2는 앨범 x 표시 위해 넣음
    }

    @Override
    public int getItemViewType(int position) {
        // In login mode every position, of which there is one, is the login header.
        if (showLoginView) {
            return TYPE_HEADER_LOGIN;
        }

        if (position == 0) {
            return TYPE_HEADER;
        }

        // Position p maps to album index p - 1 because the header takes position 0.
        if (position - 1 < userAlbumList.size()) {
            return TYPE_ITEM;
        }

        return isMyProfile? TYPE_FOOTER_CREATE_NEW : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_HEADER_LOGIN) {
            //Inflating login header view
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_main_profile_header_view_login, parent, false);
            viewHolder = new HeaderLoginViewHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            // Wraps the shared profileHeaderView instead of inflating a layout.
            viewHolder = new HeaderViewHolder(profileHeaderView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_footer_text, parent, false);
            viewHolder = new FooterViewHolder(itemView);
        } else if(viewType == TYPE_FOOTER_CREATE_NEW){
            // The create-new footer reuses the album item layout; onBindViewHolder hides the album
            // part and shows the create-new part.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_album, parent, false);
            viewHolder = new ItemViewHolder(itemView);
        } else {
            //Inflating recycle view item layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_album, parent, false);
            viewHolder = new ItemViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only album-layout holders need binding; header, login and text footer holders are fully
        // set up when created.
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            // Same index test as getItemViewType, which tells a real album row from the create-new
            // footer that shares ItemViewHolder.
            if(position - 1 < userAlbumList.size()){
                itemViewHolder.part_album_item.setVisibility(View.VISIBLE);
                itemViewHolder.part_album_create_new.setVisibility(View.GONE);

                final AlbumInfo albumInfo = userAlbumList.get(position - 1);

                itemViewHolder.quarter_photo_album_item.setAlbumPhoto(albumInfo);
                // Appending "" makes a String, so the CharSequence overload of setText is used
                // instead of the int resource-id one.
                itemViewHolder.text_count_album_item.setText(albumInfo.getCollectionCount() + "");
                itemViewHolder.text_title_album_item.setText(albumInfo.getName());
                itemViewHolder.text_detail_album_item.setText(albumInfo.getDescription());
                itemViewHolder.text_date_album_item.setText(DateTimeHelper.getEditingDay(albumInfo.getLastUpdatedAt()));

                // Listeners are set on every bind because holders are recycled and must point at
                // the album now in this row.
                itemViewHolder.part_album_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlbumManager.goToAlbumDetailActivity(context, albumInfo);
                    }
                });
            }else{
                itemViewHolder.part_album_item.setVisibility(View.GONE);
                itemViewHolder.part_album_create_new.setVisibility(View.VISIBLE);

                itemViewHolder.part_album_create_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The dialog gets this adapter and the AlertDialog it is shown in.
                        AlertDialog dialog = new AlertDialog.Builder(context).create();
                        CreateAlbumDialog createAlbumDialog
                                = new CreateAlbumDialog(context, dialog, AlbumRecyclerAdapterUserProfile.this);

                        dialog.setView(createAlbumDialog);
                        dialog.show();
                    }
                });

            }
        }
    }

    class HeaderLoginViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.part_login_view_main_profile) View part_login_view_main_profile;
        @Bind(R.id.btn_login_main_profile_header) Button btn_login_main_profile_header;

        public HeaderLoginViewHolder(View itemView) {
            super(itemView); ButterKnife.bind(this, itemView);

            // Setting the height to the display height in pixels makes the login panel fill the
            // screen.
            part_login_view_main_profile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels));

            btn_login_main_profile_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The footer's text is fixed, so it is set once here rather than in onBindViewHolder.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            ((TextView) itemView.findViewById(R.id.text_footer_view))
                    .setText("아직 만든 앨범이 없습니다");
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.part_album_item) View part_album_item;
        @Bind(R.id.part_album_create_new) View part_album_create_new;

        @Bind(R.id.quarter_photo_album_item) QuarterPhotoView quarter_photo_album_item;

        @Bind(R.id.text_count_album_item) TextView text_count_album_item;
        @Bind(R.id.text_title_album_item) TextView text_title_album_item;
        @Bind(R.id.text_detail_album_item) TextView text_detail_album_item;
        @Bind(R.id.text_date_album_item) TextView text_date_album_item;

        ItemViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from itemView; they stay null until this call.
            ButterKnife.bind(this, itemView);
        }
    }
}
