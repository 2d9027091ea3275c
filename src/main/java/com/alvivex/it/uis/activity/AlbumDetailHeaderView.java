/*
 * Header view for an album page that inflates its own layout into this LinearLayout and binds the
 * child views. setAlbumInfo stores the album and fills the title, owner name, photo grid and
 * posting count. The click handlers read the stored album to open the owner's profile or the album
 * map. setAlbumInfo must therefore run before any of them is clicked.
 */
package com.alvivex.it.uis.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.models.domain.AlbumInfo;
import com.alvivex.it.uis.view.QuarterPhotoView;
import com.alvivex.it.utils.ErrorHandler;

public class AlbumDetailHeaderView extends LinearLayout {
    @Bind(R.id.text_title_album_detail)
    TextView text_title_album_detail;
    @Bind(R.id.text_user_name_album_detail)
    TextView text_user_name_album_detail;
    @Bind(R.id.quarter_photo_album_detail)
    QuarterPhotoView quarter_photo_album_detail;
    @Bind(R.id.text_posting_count_album_detail)
    TextView text_posting_count_album_detail;
    @Bind(R.id.btn_follow_album_detail)
    View btn_follow_album_detail;

    /**
     * Kept from construction and used to start the profile and map activities.
     */
    Context context;
    private String TAG = this.getClass().getName();

    AlbumInfo albumInfo;

    public AlbumDetailHeaderView(Context context) {
        super(context);
        setUI(context);
    }

    public AlbumDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUI(context);
    }

    public AlbumDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUI(context);
    }

    /**
     * Every constructor ends here. Inflating with attachToRoot true adds the layout's children to
     * this view, which must happen before bind can find their ids.
     */
    private void setUI(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_album_detail_header, this, true);
        ButterKnife.bind(this);
    }

    public void setAlbumInfo(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
        text_title_album_detail.setText(albumInfo.getName());
        text_user_name_album_detail.setText(albumInfo.getUserName());
        quarter_photo_album_detail.setAlbumPhoto(albumInfo);
        // Concatenating with an empty string turns the count into text; setText with a bare int
        // would look the value up as a string resource id.
        text_posting_count_album_detail.setText("" + albumInfo.getCollectionCount());
    }


    @OnClick(R.id.text_user_name_album_detail)
    public void goToProfileActivity() {
        // Passes the owner's id and name from the album stored by setAlbumInfo.
        UserProfileActivity.start(context, albumInfo.getUserId(), albumInfo.getUserName());
    }

    @OnClick(R.id.btn_show_map_album_detail)
    public void showMap() {
        // The collection count goes through as the number of cards the map screen requests.
        AlbumDetailMapActivity.start(context, albumInfo.getUuid().toString(),
                albumInfo.getName(), albumInfo.getCollectionCount());
    }

    @OnClick(R.id.btn_follow_album_detail)
    public void followAlbum() {
        ErrorHandler.showToast("업데이트 준비 중 입니다");
    }
}
