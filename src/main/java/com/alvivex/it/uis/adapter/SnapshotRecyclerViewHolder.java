/*
 * Holds and fills one card of a snapshot list, showing either a loading placeholder or the card's
 * photo, interaction counts, tags, date and optional distance. `createNew` inflates the item
 * layout and the constructor binds its views; a caller then uses `setLoadingView` or
 * `setSnapshotInfo` for each position. Taps open other screens or call `SnapshotManager` in the
 * background, then update the `SnapshotCard` in place on the main thread and announce it through
 * `EventBus`. Because a holder can be shown again with another card, `setSnapshotInfo` sets
 * visibility, content and click listeners on every call.
 */
package com.alvivex.it.uis.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.actors.EventBus;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.models.domain.HashTag;
import com.alvivex.it.models.domain.LikeInfo;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.activity.AlertDialogCollectSnapshot;
import com.alvivex.it.uis.activity.LoginActivity;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;
import com.alvivex.it.utils.DateTimeHelper;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.GeoHelper;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SnapshotRecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Log tag used when a like or unlike request fails; it holds the holder's full class name.
     */
    String TAG = getClass().getName();

    /**
     * Container of the card's content. `setLoadingView` and `setSnapshotInfo` show either it or
     * `part_loading_snapshot_item`, never both.
     */
    @Bind(R.id.part_snapshot_item)
    View part_snapshot_item;

    @Bind(R.id.img_photo_snapshot_item)
    ImageView img_photo_snapshot_item;
    @Bind(R.id.btn_like_snapshot_item)
    ImageButton btn_like_snapshot_item;
    @Bind(R.id.text_like_snapshot_item)
    TextView text_like_snapshot_item;
    @Bind(R.id.btn_reply_snapshot_item)
    ImageButton btn_reply_snapshot_item;
    @Bind(R.id.text_reply_snapshot_item)
    TextView text_reply_snapshot_item;
    @Bind(R.id.btn_collect_snapshot_item)
    ImageButton btn_collect_snapshot_item;
    @Bind(R.id.text_collect_snapshot_item)
    TextView text_collect_snapshot_item;

    @Bind(R.id.text_item_place_snapshot_item)
    TextView text_item_place_snapshot_item;
    @Bind(R.id.text_hash_tags_snapshot_item)
    TextView text_hash_tags_snapshot_item;
    @Bind(R.id.text_date_snapshot_item)
    TextView text_date_snapshot_item;
    /**
     * Separator dot, shown and hidden together with the distance text.
     */
    @Bind(R.id.dot_distance_snapshot_item)
    View dot_distance_snapshot_item;
    @Bind(R.id.text_distance_snapshot_item)
    TextView text_distance_snapshot_item;

    @Bind(R.id.part_loading_snapshot_item)
    View part_loading_snapshot_item;


    public static SnapshotRecyclerViewHolder createNew(ViewGroup parentView){
        // Passing the parent with attachToRoot false lets the inflater build layout params from
        // the parent without adding the view, since `RecyclerView` adds item views itself.
        View v = LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.item_recycler_snapshot_2, parentView, false);
        return new SnapshotRecyclerViewHolder(v);
    }

    public SnapshotRecyclerViewHolder(View itemView) {
        super(itemView);

        // Must run before either set method, since every view field is null until bound.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Only swaps visibility; the content views keep whatever an earlier bind left in them until
     * `setSnapshotInfo` sets them again.
     */
    public void setLoadingView() {
        part_snapshot_item.setVisibility(View.GONE);
        part_loading_snapshot_item.setVisibility(View.VISIBLE);
    }

    public void setSnapshotInfo(final Context context, final SnapshotCard snapshotCard, boolean showDistance) {

        // Half the screen width in pixels is the base for the photo height. On a 1080-pixel-wide
        // screen `width` is 540, so a null card gets a 540-pixel-high image and a card with photo
        // ratio 1.5 gets 810.
        float width = context.getResources().getDisplayMetrics().widthPixels / 2.0f;

        part_snapshot_item.setVisibility(View.VISIBLE);
        part_loading_snapshot_item.setVisibility(View.GONE);

        // A null card is shown as deleted: the launcher icon on white, the text 삭제됨 (deleted) as
        // place and 알 수 없음 (unknown) as date. Counts, tags and distance are hidden.
        if (snapshotCard == null) {
            img_photo_snapshot_item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) width));
            img_photo_snapshot_item.setBackgroundColor(Color.WHITE);
            img_photo_snapshot_item.setImageResource(R.mipmap.ic_launcher);

            text_like_snapshot_item.setVisibility(View.GONE);
            text_reply_snapshot_item.setVisibility(View.GONE);
            text_collect_snapshot_item.setVisibility(View.GONE);

            btn_like_snapshot_item.setImageResource(R.drawable.snapshot_list_like_off);
            text_like_snapshot_item.setTextColor(context.getResources().getColor(R.color.wp_gray_150));
            // Listeners are cleared explicitly because a reused holder would otherwise keep the
            // click handlers of the card it showed before.
            btn_like_snapshot_item.setOnClickListener(null);
            btn_reply_snapshot_item.setOnClickListener(null);
            btn_collect_snapshot_item.setOnClickListener(null);

            text_item_place_snapshot_item.setText("삭제됨");
            text_hash_tags_snapshot_item.setVisibility(View.GONE);
            text_date_snapshot_item.setText("알 수 없음");
            dot_distance_snapshot_item.setVisibility(View.GONE);
            text_distance_snapshot_item.setVisibility(View.GONE);

            part_snapshot_item.setOnClickListener(null);

        } else {
            img_photo_snapshot_item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (snapshotCard.getPhotoRatio() * width)));
            // `Color.parseColor` throws `IllegalArgumentException` if the card's colour string
            // cannot be parsed, which ends this bind before the remaining views are set.
            img_photo_snapshot_item.setBackgroundColor(Color.parseColor(snapshotCard.getColor()));
            snapshotCard.getPhotoRequest(true).into(img_photo_snapshot_item);

            // The three counts are shown or hidden as a group. With 2 likes, 0 replies and 0
            // collects the total is 2, so all three labels appear, including the two zeros; only
            // when all three are 0 are they hidden.
            int totalInteraction = snapshotCard.getLikedCount() + snapshotCard.getRepliesCount() + snapshotCard.getCollectedCount();
            if (totalInteraction > 0) {
                text_like_snapshot_item.setVisibility(View.VISIBLE);
                text_reply_snapshot_item.setVisibility(View.VISIBLE);
                text_collect_snapshot_item.setVisibility(View.VISIBLE);
                text_like_snapshot_item.setText(snapshotCard.getLikedCount() + "");
                text_reply_snapshot_item.setText(snapshotCard.getRepliesCount() + "");
                text_collect_snapshot_item.setText(snapshotCard.getCollectedCount() + "");
            } else {
                text_like_snapshot_item.setVisibility(View.GONE);
                text_reply_snapshot_item.setVisibility(View.GONE);
                text_collect_snapshot_item.setVisibility(View.GONE);
            }

            // The liked state picks the icon, the label colour, and which request the like button
            // sends: unlike when already liked, like otherwise.
            if (snapshotCard.isLiked()) {
                btn_like_snapshot_item.setImageResource(R.drawable.snapshot_list_like_on);
                text_like_snapshot_item.setTextColor(context.getResources().getColor(R.color.main_red));
                btn_like_snapshot_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When no current user is defined, this tap sends nothing and shows
                        // nothing.
                        if (MyApplication.getCurrentUser().isDefined()) {
                            SnapshotManager snapshotManager = new SnapshotManager();
                            // The request runs on a new thread and its callbacks on the main
                            // thread, so the card update and the `EventBus` notice below happen on
                            // the UI thread.
                            snapshotManager.cancelLikeSnapshot(snapshotCard.getUuid().toString())
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Object>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ErrorHandler.logError(TAG, e);
                                            ErrorHandler.showToastDebug(context.getString(R.string.message_like_cancel_fail));
                                        }

                                        @Override
                                        public void onNext(Object aVoid) {
                                            ErrorHandler.showToastDebug(context.getString(R.string.message_like_cancel_success));

                                            // The card is changed in place: `likedAt` becomes -1
                                            // and the count drops by one, for example 5 to 4. This
                                            // method does not redraw the views itself; the
                                            // `EventBus` notice is what tells other code the card
                                            // changed.
                                            snapshotCard.setLikedAt(-1L);
                                            snapshotCard.setLikedCount(snapshotCard.getLikedCount()-1);

                                            EventBus.notifySnapshotCardChanged(snapshotCard);
                                        }
                                    });
                        }
                    }
                });
            } else {
                btn_like_snapshot_item.setImageResource(R.drawable.snapshot_list_like_selector);
                text_like_snapshot_item.setTextColor(context.getResources().getColor(R.color.wp_gray_150));
                btn_like_snapshot_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a signed-in user, a toast asks for login and the login screen
                        // opens instead of a request being sent.
                        if (MyApplication.getCurrentUser().isEmpty()) {
                            ErrorHandler.showToast(context.getString(R.string.message_you_have_to_login));

                            Intent loginIntent = new Intent(context, LoginActivity.class);
                            context.startActivity(loginIntent);

                        } else {
                            SnapshotManager snapshotManager = new SnapshotManager();
                            snapshotManager.likeSnapshot(snapshotCard.getUuid().toString())
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<LikeInfo>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ErrorHandler.logError(TAG, e);
                                            ErrorHandler.showToastDebug(context.getString(R.string.message_like_fail));
                                        }

                                        @Override
                                        public void onNext(LikeInfo likeInfo) {
                                            // The toast shows the `likeAt` value from the
                                            // response, but the card below stores the device's
                                            // current time as `likedAt`.
                                            ErrorHandler.showToastDebug(context.getString(R.string.message_like_success) + "likeAt : " + likeInfo.getLikeAt());

                                            snapshotCard.setLikedAt(System.currentTimeMillis());
                                            // The count goes up by one, for example 4 to 5,
                                            // mirroring the unlike path.
                                            snapshotCard.setLikedCount(snapshotCard.getLikedCount()+1);

                                            EventBus.notifySnapshotCardChanged(snapshotCard);
                                        }
                                    });
                        }
                    }
                });
            }

            btn_reply_snapshot_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra `true` argument distinguishes this from the card tap below, which
                    // opens the same detail screen without it.
                    SnapshotDetailViewActivity.start(context, snapshotCard, true);
                }
            });

            btn_collect_snapshot_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 회원만 보관함에 추가할 수 있습니다
                    if (MyApplication.getCurrentUser().isDefined()) {
                        // 로그인 한 경우
                        AlertDialogCollectSnapshot.start(context, snapshotCard);
                    } else {
                        // Same login prompt as the like button, so collecting is never attempted
                        // without a user.
                        ErrorHandler.showToast(context.getString(R.string.message_you_have_to_login));

                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        context.startActivity(loginIntent);
                    }
                }
            });


            // Main Views

            text_item_place_snapshot_item.setText(snapshotCard.getItemTag().getName() + context.getString(R.string.placetag_head) + snapshotCard.getPlaceTag().getName());

            // An empty tag list hides the view. Otherwise each tag adds the `hashtag_head` string,
            // its name and a space. Names a and b build "head a head b ", and `trim` removes the
            // final space.
            if (snapshotCard.getHashTags().isEmpty()) {
                text_hash_tags_snapshot_item.setVisibility(View.GONE);
            } else {
                text_hash_tags_snapshot_item.setVisibility(View.VISIBLE);
                String textHashTags = "";
                for (HashTag hashtag : snapshotCard.getHashTags())
                    textHashTags += context.getString(R.string.hashtag_head) + hashtag.getName() + " ";
                text_hash_tags_snapshot_item.setText(textHashTags.trim());
            }

            text_date_snapshot_item.setText(DateTimeHelper.getEditingDay(snapshotCard.getTakenAt()));


            // Distance is shown only when the caller asks for it and a current location is known.
            if (showDistance && MyApplication.getMyLatLng().isDefined()) {
                dot_distance_snapshot_item.setVisibility(View.VISIBLE);
                text_distance_snapshot_item.setVisibility(View.VISIBLE);
                text_distance_snapshot_item.setText(GeoHelper.getDistanceString(
                            context,
                            snapshotCard.getLatitude(),
                            snapshotCard.getLongitude(),
                            MyApplication.getMyLatLng().get()));
            } else {
                dot_distance_snapshot_item.setVisibility(View.GONE);
                text_distance_snapshot_item.setVisibility(View.GONE);
            }

            // Tapping anywhere on the card opens the detail screen for the card passed to this
            // call. Each new bind replaces the listener, so the tap always follows the card shown
            // last.
            part_snapshot_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SnapshotDetailViewActivity.start(context, snapshotCard);
                }
            });

        }

    }
}
