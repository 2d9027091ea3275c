/*
 * A square tile that shows up to four album photos, choosing one of four prebuilt arrangements by
 * how many photos the album has. At construction it inflates view_quarter_photo into itself and
 * binds its groups and image slots. setAlbumPhoto then makes one group visible, hides the other
 * three and loads photos into the visible group's slots. onMeasure makes the width follow the
 * height.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.models.domain.AlbumInfo;

public class QuarterPhotoView extends RelativeLayout {

    @Bind(R.id.img_title_1_1) ImageView img_title_1_1;
    @Bind(R.id.img_title_2_1) ImageView img_title_2_1;
    @Bind(R.id.img_title_2_2) ImageView img_title_2_2;
    @Bind(R.id.img_title_3_1) ImageView img_title_3_1;
    @Bind(R.id.img_title_3_2) ImageView img_title_3_2;
    @Bind(R.id.img_title_3_3) ImageView img_title_3_3;
    @Bind(R.id.img_title_4_1) ImageView img_title_4_1;
    @Bind(R.id.img_title_4_2) ImageView img_title_4_2;
    @Bind(R.id.img_title_4_3) ImageView img_title_4_3;
    @Bind(R.id.img_title_4_4) ImageView img_title_4_4;

    @Bind(R.id.part_title_1) View part_title_1;
    @Bind(R.id.part_title_2) View part_title_2;
    @Bind(R.id.part_title_3) View part_title_3;
    @Bind(R.id.part_title_4) View part_title_4;

    Context context;

    public QuarterPhotoView(Context context) {
        super(context);
        setUI(context);
    }

    public QuarterPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUI(context);
    }

    public QuarterPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUI(context);
    }

    /**
     * All three constructors end here; binding must follow the inflate so the ids can be found.
     */
    private void setUI(Context context) {
        this.context = context;

        LayoutInflater infService;
        infService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infService.inflate(R.layout.view_quarter_photo, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Group n is shown for a count of n from 1 to 3, group 4 for any larger count, and a count of
     * 0 reuses group 1 with a fixed icon; the other groups are hidden each time so only one
     * arrangement is visible.
     */
    public void setAlbumPhoto(AlbumInfo albumInfo) {
        if (albumInfo.getSnapshotPhotoCount() == 0) {
            part_title_1.setVisibility(VISIBLE);
            part_title_2.setVisibility(GONE);
            part_title_3.setVisibility(GONE);
            part_title_4.setVisibility(GONE);
            // An empty album shows the launcher icon in the single slot.
            img_title_1_1.setImageResource(R.mipmap.ic_launcher);
        }
        else if (albumInfo.getSnapshotPhotoCount() == 1) {
            part_title_1.setVisibility(VISIBLE);
            part_title_2.setVisibility(GONE);
            part_title_3.setVisibility(GONE);
            part_title_4.setVisibility(GONE);
            // Photo indexes are zero-based, so the first slot of every group gets index 0.
            albumInfo.getSnapshotPhotoRequest(0, true).into(img_title_1_1);
        }
        else if (albumInfo.getSnapshotPhotoCount() == 2) {
            part_title_1.setVisibility(GONE);
            part_title_2.setVisibility(VISIBLE);
            part_title_3.setVisibility(GONE);
            part_title_4.setVisibility(GONE);
            albumInfo.getSnapshotPhotoRequest(0, true).into(img_title_2_1);
            albumInfo.getSnapshotPhotoRequest(1, true).into(img_title_2_2);
        }
        else if (albumInfo.getSnapshotPhotoCount() == 3) {
            part_title_1.setVisibility(GONE);
            part_title_2.setVisibility(GONE);
            part_title_3.setVisibility(VISIBLE);
            part_title_4.setVisibility(GONE);
            albumInfo.getSnapshotPhotoRequest(0, true).into(img_title_3_1);
            albumInfo.getSnapshotPhotoRequest(1, true).into(img_title_3_2);
            albumInfo.getSnapshotPhotoRequest(2, true).into(img_title_3_3);
        }
        else {
            // Any count of 4 or more lands here; an album of 9 photos shows only indexes 0 to 3.
            part_title_1.setVisibility(GONE);
            part_title_2.setVisibility(GONE);
            part_title_3.setVisibility(GONE);
            part_title_4.setVisibility(VISIBLE);
            albumInfo.getSnapshotPhotoRequest(0, true).into(img_title_4_1);
            albumInfo.getSnapshotPhotoRequest(1, true).into(img_title_4_2);
            albumInfo.getSnapshotPhotoRequest(2, true).into(img_title_4_3);
            albumInfo.getSnapshotPhotoRequest(3, true).into(img_title_4_4);
        }
    }

    // Square view sized by the height spec
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the height spec for both sides makes the width equal the height: an exact height
        // of 300 px gives a 300 by 300 tile whatever width is offered.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
