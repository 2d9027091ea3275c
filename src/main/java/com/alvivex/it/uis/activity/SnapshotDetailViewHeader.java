/*
 * Builds the header of a snapshot detail screen from a SnapshotCard: photo, calligraphy overlay,
 * editor, time, address, tags and album count. Only the constructor taking the activity and card
 * inflates the layout and binds the fields, so setSnapshotData needs a header built that way.
 * setSnapshotData sets the photo, the listeners, the editor and the time once, guarded by
 * haveStaticDataSet. On every call it refreshes the calligraphy image, the tags and the album
 * section, and reruns the address lookup only when the coordinates change. The lookup runs on a
 * new thread and delivers results on the main thread, and the latest subscription is kept so a
 * newer lookup cancels an older one. showHideCalli and isCalliVisible toggle and read the overlay,
 * and a tap on the photo passes that state to the image viewer.
 */
package com.alvivex.it.uis.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.HashTag;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.location.Geocoding;
import com.alvivex.it.uis.dialog.EventCalliDialog;
import com.alvivex.it.uis.view.TagTextViewHash;
import com.alvivex.it.uis.view.TagTextViewItem;
import com.alvivex.it.uis.view.TagTextViewPlace;
import com.alvivex.it.uis.view.TagVerticalLinearLayout;
import com.alvivex.it.utils.DateTimeHelper;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SnapshotDetailViewHeader extends LinearLayout {

    /**
     * Runtime class name, used as the log tag when reverse geocoding fails.
     */
    String TAG = getClass().getName();


    /**
     * Set only by the activity constructor; serves as the Context for intents, dialogs, strings
     * and tag views.
     */
    SnapshotDetailViewActivity activity;
    /**
     * The listeners are registered once but read this field when they fire, so after
     * setSnapshotData with a new card they act on that card.
     */
    SnapshotCard thisSnapshotCard;

    @Bind(R.id.part_photo_snapshot_detail)
    View part_photo_snapshot_detail;
    @Bind(R.id.img_snapshot_detail)
    ImageView img_snapshot_detail;
    @Bind(R.id.img_snapshot_calli_detail)
    ImageView img_snapshot_calli_detail;
    @Bind(R.id.btn_event_calli_snapshot_detail)
    ImageButton btn_event_calli_snapshot_detail;
    @Bind(R.id.btn_editor_snapshot_detail)
    Button btn_editor_snapshot_detail;
    @Bind(R.id.text_time_snapshot_detail)
    TextView text_time_snapshot_detail;
    @Bind(R.id.text_address_snapshot_detail)
    TextView text_address_snapshot_detail;
    @Bind(R.id.tag_vertical_linear_layout_place_detail)
    TagVerticalLinearLayout tag_vertical_linear_layout_place_detail;
    @Bind(R.id.tag_vertical_linear_layout_hash_detail)
    TagVerticalLinearLayout tag_vertical_linear_layout_hash_detail;

    @Bind(R.id.part_albums_snapshot_detail)
    View part_albums_snapshot_detail;

    @Bind(R.id.text_album_count_snapshot_detail)
    TextView text_album_count_snapshot_detail;
    @Bind(R.id.btn_show_more_album_snapshot_detail)
    ImageButton btn_show_more_album_snapshot_detail;

    /**
     * Coordinates of the last ACTION_DOWN on the photo, compared on ACTION_UP to tell a tap from a
     * drag.
     */
    float down_x, down_y;

    // 변경되는 데이터가 아니라서 바인딩 시 한번만 처리한다.
    boolean haveStaticDataSet = false;

    // 위도 경도 값이 변했을 시 주소 정보를 변경한다.
    double oldLatitude = 0;
    /**
     * Both start at 0, so the first call starts a lookup only when the card's coordinates differ
     * from (0, 0).
     */
    double oldLongitude = 0;

    /**
     * Kept so the previous lookup can be unsubscribed and its late result cannot overwrite the
     * address of newer coordinates.
     */
    Subscription addressSubscription;

    Option<User> user;

    public SnapshotDetailViewHeader(Context context) {
        super(context);
    }

    public SnapshotDetailViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnapshotDetailViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this header, which
     * bind then finds. With a null card the fields are bound but stay empty until setSnapshotData
     * is called.
     */
    public SnapshotDetailViewHeader(SnapshotDetailViewActivity activity, SnapshotCard snapshotCard) {
        super(activity);
        this.activity = activity;
        this.thisSnapshotCard = snapshotCard;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_snapshot_detail_header_view, this, true);

        ButterKnife.bind(this); // 이 줄을 호출해기 전에는 ButterKnife의 View를 참조할 수 없다.

        if (thisSnapshotCard != null)
            setSnapshotData(thisSnapshotCard);
    }

    /**
     * Precondition: snapshotCard is non-null, because every branch below dereferences it.
     */
    public void setSnapshotData(SnapshotCard snapshotCard) {
        this.thisSnapshotCard = snapshotCard;

        if (haveStaticDataSet == false) {
            haveStaticDataSet = true;

            // Photo
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().widthPixels * thisSnapshotCard.getPhotoRatio()));
            // Height is the screen width times the card's photo ratio, truncated to int: width
            // 1080 and ratio 0.75 give 810 px, with the width matching the parent.
            part_photo_snapshot_detail.setLayoutParams(params);
            // The card's color fills the view until the photo loads; Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            img_snapshot_detail.setBackgroundColor(Color.parseColor(thisSnapshotCard.getColor()));
            thisSnapshotCard
                    .getOriginalPhotoRequest(false)
                    .into(img_snapshot_detail);

            // The listener consumes every event it sees by returning true, which is what lets it
            // receive the ACTION_UP after the ACTION_DOWN it records.
            img_snapshot_detail.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        down_x = event.getX();
                        down_y = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        float abs_position_move_x = Math.abs(event.getX() - down_x);
                        float abs_position_move_y = Math.abs(event.getY() - down_y);
                        // Each axis must move less than 100 px. Down at (200, 300) and up at (250,
                        // 390) moves 50 and 90 and opens the viewer; up at (320, 300) moves 120 on
                        // x and does nothing.
                        if (abs_position_move_x < 100 && abs_position_move_y < 100) {
                            Intent intent = new Intent(activity, ImageViewerActivity.class);
                            intent.putExtra(ImageViewerActivity.KEY_SNAPSHOT_CARD, thisSnapshotCard);
                            intent.putExtra(ImageViewerActivity.KEY_SHOW_CALLIGRAPHY, isCalliVisible());
                            activity.startActivity(intent);
                        }
                    }
                    return true;
                }
            });

            // Editor
            btn_editor_snapshot_detail.setText(activity.getString(R.string.by) + " " + thisSnapshotCard.getUserName());

            // The cursive typeface is picked from the editor's user name.
            btn_editor_snapshot_detail.setTypeface(MyApplication.getTypefaceCursive(Option.Some(thisSnapshotCard.getUserName())));
            btn_editor_snapshot_detail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileActivity.start(activity, thisSnapshotCard.getUserId(), thisSnapshotCard.getUserName());
                }
            });

            // Time
            text_time_snapshot_detail.setText(DateTimeHelper.getEditingTime(snapshotCard.getTakenAt()));

            // Calligraphy event: the dialog is built for the card shown at click time.
            btn_event_calli_snapshot_detail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is created on every click.
                    AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    alertDialog.setView(new EventCalliDialog(activity, alertDialog, thisSnapshotCard.getUuid().toString(), thisSnapshotCard.getCalligraphy()));
                    alertDialog.show();
                }
            });
        }

        // Runs on every call, not only the first, so an updated card that now has a calligraphy
        // photo gets it loaded.
        if (thisSnapshotCard.haveCalliPhoto()) {
            thisSnapshotCard
                    .getCalliPhotoRequest(false)
                    .into(img_snapshot_calli_detail);
        }

        // Address
        if ((thisSnapshotCard.getLatitude() != oldLatitude || thisSnapshotCard.getLongitude() != oldLongitude)) {
            // Stored before the request, so a later call with the same coordinates skips geocoding
            // even while this lookup is still pending.
            oldLatitude = thisSnapshotCard.getLatitude();
            oldLongitude = thisSnapshotCard.getLongitude();

            if (addressSubscription != null)
                addressSubscription.unsubscribe();
            // The work runs on a new thread, while the callbacks run on the main thread because
            // they set TextView text.
            addressSubscription = Geocoding.reverseGeocoding(oldLatitude, oldLongitude, 0)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Option<Address>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the failure is logged and the address text shows the
                            // failure message.
                            ErrorHandler.logError(TAG, e, "reverseGeocoding");
                            text_address_snapshot_detail.setText(activity.getString(R.string.message_get_address_fail));
                        }

                        @Override
                        public void onNext(Option<Address> addressOption) {
                            // An empty Option means the lookup succeeded but found no address.
                            if (addressOption.isDefined()) {
                                text_address_snapshot_detail.setText(Geocoding.getStringAddressFull(addressOption.get()));
                            } else {
                                text_address_snapshot_detail.setText(activity.getString(R.string.message_no_address));
                            }
                        }
                    });
        }

        // Hash Tag list
        // Tag 종류가 item과 place 두 개 있으므로 item을 앞에 두어 그 다음 place 순서로 화면에 설정한다.
        tag_vertical_linear_layout_place_detail.clearViewList();
        // Both lists are cleared before being refilled, so repeated calls do not pile up tags. A
        // null item or place tag is skipped, and an empty list is still reset.
        if (thisSnapshotCard.getItemTag() != null) {
            TagTextViewItem tagTextViewItem = new TagTextViewItem(activity, thisSnapshotCard.getItemTag());
            tag_vertical_linear_layout_place_detail.addTagView(tagTextViewItem);
        }
        if (thisSnapshotCard.getPlaceTag() != null) {
            TagTextViewPlace tagTextViewPlace = new TagTextViewPlace(activity, thisSnapshotCard.getPlaceTag());
            tag_vertical_linear_layout_place_detail.addTagView(tagTextViewPlace);
        }
        tag_vertical_linear_layout_place_detail.resetChildViews();

        tag_vertical_linear_layout_hash_detail.clearViewList();
        // One view per hash tag, in the card's order; getHashTags must not return null here.
        for (HashTag hashTag : thisSnapshotCard.getHashTags()) {
            TagTextViewHash hashTextView = new TagTextViewHash(activity, hashTag);
            tag_vertical_linear_layout_hash_detail.addTagView(hashTextView);
        }
        tag_vertical_linear_layout_hash_detail.resetChildViews();

        int collectedCount = thisSnapshotCard.getCollectedCount();
        // A count of zero or less hides the whole album section.
        if (collectedCount > 0) {
            part_albums_snapshot_detail.setVisibility(VISIBLE);
            text_album_count_snapshot_detail.setText("현재 " + thisSnapshotCard.getCollectedCount() + "개의 앨범에 속해 있습니다");
            // Replaced on each call; the album list opens for the card's uuid as a string.
            btn_show_more_album_snapshot_detail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AlertDialogCollectedAlbumList.class);
                    intent.putExtra(AlertDialogCollectedAlbumList.KEY_TARGET_SNAPSHOT_ID, thisSnapshotCard.getUuid().toString());
                    activity.startActivity(intent);
                }
            });
        } else {
            part_albums_snapshot_detail.setVisibility(GONE);
        }
    }

    /**
     * Flips the overlay and returns the new state. If the card has no calligraphy photo,
     * isCalliVisible is false even while the view is VISIBLE, so this sets VISIBLE and returns
     * true.
     */
    public boolean showHideCalli() {
        boolean isCalliVisible = true;

        if (isCalliVisible()) {
            isCalliVisible = false;
            img_snapshot_calli_detail.setVisibility(GONE);
        } else {
            isCalliVisible = true;
            img_snapshot_calli_detail.setVisibility(VISIBLE);
        }

        return isCalliVisible;
    }

    /**
     * The overlay counts as shown only when the view is VISIBLE and the card has a calligraphy
     * photo.
     */
    public boolean isCalliVisible() {
        return (img_snapshot_calli_detail.getVisibility() == VISIBLE && thisSnapshotCard.haveCalliPhoto());
    }
}
