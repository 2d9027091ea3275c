/*
 * Shows one snapshot with its likes and replies, and lets the user like, reply, collect, share,
 * report, edit or delete it and toggle its calligraphy overlay. onCreate takes the card from the
 * intent, or, when only a notification arrives, loads it by the notification's target id. In both
 * cases a background call fills the ReplyListAdapter, which backs a list whose header is a
 * SnapshotDetailViewHeader. thisSnapshotCard is the shared state: the set*State methods redraw
 * from it, successful like, report and reply-count changes mutate it and broadcast it on EventBus,
 * and a subscription applies newer broadcasts for the same uuid. Actions that need a login start
 * LoginActivity for a result and are replayed in onActivityResult.
 */
package com.alvivex.it.uis.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.EventBus;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.NotificationActor;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.LikeInfo;
import com.alvivex.it.models.domain.Notification;
import com.alvivex.it.models.domain.ReplyInfo;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.models.domain.SnapshotCardDetail;
import com.alvivex.it.services.api.APIClient;
import com.alvivex.it.uis.adapter.ReplyListAdapter;
import com.alvivex.it.uis.dialog.DeleteReplySnapshotConfirmDialog;
import com.alvivex.it.uis.dialog.ReportSnapshotDialog;
import com.alvivex.it.uis.dialog.SnapshotDeleteConfirmDialog;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.schedulers.Timestamped;
import rx.subscriptions.Subscriptions;

public class SnapshotDetailViewActivity extends UserBehaviorActivity implements ReplyActivity{

    /**
     * Uses the runtime class name as the tag for logging and analytics events.
     */
    String TAG = getClass().getName();
    /**
     * Intent extra keys. onCreate checks for a card first and only then for a notification, so an
     * intent carrying both is treated as a card.
     */
    public static String KEY_SNAPSHOT_CARD = "KEY_SNAPSHOT_CARD";
    public static String KEY_NOTIFICATION = "KEY_NOTIFICATION";
    public static String KEY_SHOW_REPLY_LIST = "KEY_SHOW_REPLY_LIST";

    /**
     * Request codes for LoginActivity. onActivityResult maps each one back to the action that
     * needed the login.
     */
    public static int REQUEST_LOGIN_AND_LIKE = 11;
    public static int REQUEST_LOGIN_AND_REPLY = 22;
    public static int REQUEST_LOGIN_AND_COLLECT = 33;

    @Bind(R.id.part_popup_menus) View part_popup_menus;

    @Bind(R.id.btn_report_popup_menu) View btn_report_popup_menu;
    @Bind(R.id.img_report_popup_menu) ImageView img_report_popup_menu;
    @Bind(R.id.text_report_popup_menu) TextView text_report_popup_menu;

    @Bind(R.id.btn_edit_popup_menu) View btn_edit_popup_menu;
    @Bind(R.id.btn_delete_popup_menu) View btn_delete_popup_menu;

    @Bind(R.id.btn_hide_calli_popup_menu) View btn_hide_calli_popup_menu;
    @Bind(R.id.img_hide_calli_popup_menu) ImageView img_hide_calli_popup_menu;
    @Bind(R.id.text_hide_calli_popup_menu) TextView text_hide_calli_popup_menu;

    @Bind(R.id.list_snapshot_reply) ListView list_snapshot_reply;

    @Bind(R.id.part_create_reply) View part_create_reply;

    @Bind(R.id.part_sub_buttons_snapshot_detail) View part_sub_buttons;
    @Bind(R.id.btn_like_snapshot_detail) View btn_like_snapshot_detail;
    @Bind(R.id.img_like_snapshot_detail) ImageView img_like_snapshot_detail;
    @Bind(R.id.text_like_snapshot_detail) TextView text_like_snapshot_detail;

    @Bind(R.id.btn_reply_snapshot_detail) View btn_reply_snapshot_detail;
    @Bind(R.id.img_reply_snapshot_detail) ImageView img_reply_snapshot_detail;
    @Bind(R.id.text_reply_snapshot_detail) TextView text_reply_snapshot_detail;

    @Bind(R.id.btn_collect_snapshot_detail) View btn_collect_snapshot_detail;

    @Bind(R.id.edit_reply) EditText edit_reply;
    @Bind(R.id.btn_send_reply) Button btn_send_reply;

    /**
     * Stays null until the detail load finishes when the activity was opened from a notification.
     * Methods that dereference it assume it is already set.
     */
    SnapshotCard thisSnapshotCard;
    Notification notification;
    /**
     * Set only on the notification path; it is the id passed to both the adapter and the detail
     * load.
     */
    String targetId;

    ReplyListAdapter replyListAdapter;
    SnapshotDetailViewHeader snapshotDetailViewHeader;

    /**
     * Stays null until the parent first calls onUserChanged. The click handlers call isEmpty on it
     * directly.
     */
    Option<User> user;

    /**
     * When true, the reply editor is opened once after the interaction data arrives. The flag is
     * then reset so later loads do not reopen it.
     */
    boolean showReplyList = false;

    public static void start(Context context, SnapshotCard snapshotCard) {
        start(context, snapshotCard, false);
    }

    /**
     * Builds the intent with the application context but starts it from the caller's context.
     */
    public static void start(Context context, SnapshotCard snapshotCard, boolean showReplyList) {
        Intent intent = new Intent(MyApplication.getAppContext(), SnapshotDetailViewActivity.class);
        intent.putExtra(KEY_SNAPSHOT_CARD, snapshotCard);
        intent.putExtra(KEY_SHOW_REPLY_LIST, showReplyList);
        context.startActivity(intent);
    }

    /**
     * Startup proceeds in this order: read the extras, attach the header and adapter, load data in
     * the background, then subscribe to card changes. The header must be added before setAdapter,
     * and the subscription is stored so onDestroy can release it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snapshot_detail_view);
        ButterKnife.bind(this);

        // getParcelableExtra is called twice: once to test for null and once to read the value.
        if(getIntent() != null && getIntent().getParcelableExtra(KEY_SNAPSHOT_CARD) != null) {
            thisSnapshotCard = getIntent().getParcelableExtra(KEY_SNAPSHOT_CARD);
            replyListAdapter = new ReplyListAdapter(this, thisSnapshotCard.getUuid().toString());
        } else if(getIntent() != null && getIntent().getParcelableExtra(KEY_NOTIFICATION) != null) {
            notification = getIntent().getParcelableExtra(KEY_NOTIFICATION);
            targetId = notification.getTargetId();
            replyListAdapter = new ReplyListAdapter(this, targetId);
        } else {
            ErrorHandler.showToastDebug("스냅샷 정보가 넘어오지 않음 report to jay");
            finish();
        }

        showReplyList = getIntent().getBooleanExtra(KEY_SHOW_REPLY_LIST, false);

        // prepare view with data
        snapshotDetailViewHeader = new SnapshotDetailViewHeader(SnapshotDetailViewActivity.this, thisSnapshotCard);
        // The header occupies list position 0, so adapter rows start at position 1.
        list_snapshot_reply.addHeaderView(snapshotDetailViewHeader);
        list_snapshot_reply.setAdapter(replyListAdapter);

        // With no card available, the full detail is fetched by the notification's target id, with
        // 50 passed as the last argument. A failure closes the activity, because there is nothing
        // to show.
        if(thisSnapshotCard == null) {
            // load from snapshotId
            new SnapshotManager().getSnapshotDetailInfo(targetId, null, 50)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SnapshotCardDetail>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.logError(TAG, e);
                            finish();
                        }

                        @Override
                        public void onNext(SnapshotCardDetail snapshotCardDetail) {
                            // This branch is the first point where thisSnapshotCard is set, so
                            // setSnapshotData can only run here on this path.
                            thisSnapshotCard = snapshotCardDetail.getSnapshot();
                            setSnapshotData();

                            Log.d("상세보기","좋아요수 : " + snapshotCardDetail.getLikes().size() + ", 댓글 수 : " + snapshotCardDetail.getReplies().size());
                            replyListAdapter.setLikeInfoList(snapshotCardDetail.getLikes());
                            replyListAdapter.setReplyInfoList(snapshotCardDetail.getReplies());
                            replyListAdapter.setHaveMoreItem(false);
                            // onUserChanged may already have run while the card was still null,
                            // which hid the owner menus. Calling it again now lets the edit and
                            // delete buttons appear for the author.
                            if(user != null)
                                onUserChanged(user);
                        }
                    });
        } else {
            // load from snapshotcard object
            setSnapshotData();
            // The card is already known, so only likes and replies are requested. An error is just
            // logged and the screen keeps the card data.
            new SnapshotManager().getSnapshotInteractionInfo(thisSnapshotCard.getUuid().toString(), null, 50)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SnapshotCardDetail>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.logError(TAG, e);
                        }

                        @Override
                        public void onNext(SnapshotCardDetail snapshotCardDetail) {
                            Log.d("상세보기","좋아요수 : " + snapshotCardDetail.getLikes().size() + ", 댓글 수 : " + snapshotCardDetail.getReplies().size());
                            replyListAdapter.setLikeInfoList(snapshotCardDetail.getLikes());
                            replyListAdapter.setReplyInfoList(snapshotCardDetail.getReplies());
                            replyListAdapter.setHaveMoreItem(false);
                            // The reply editor opens only after replies have loaded, so
                            // scrollToBottom sees the full adapter count.
                            if(showReplyList) {
                                showReplyList = false;
                                createReply();
                            }
                        }
                    });
        }

        // The overlay consumes every touch and closes itself, so tapping outside the menu
        // dismisses it without the touch reaching the views underneath.
        part_popup_menus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePopupMenu();
                return true;
            }
        });

        // Listens for card changes made elsewhere so this screen stays current, and is released in
        // onDestroy.
        subToChangedSnapshots = EventBus.getChangedSnapshotCardEvents().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Timestamped<SnapshotCard>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.logError(TAG, e);
            }

            @Override
            public void onNext(Timestamped<SnapshotCard> snapshotCardTimestamped) {
                // A broadcast is applied only when it is newer than the last render and has this
                // card's uuid. For example, if setSnapshotData ran at 1000 ms, an event stamped
                // 900 ms is ignored and one stamped 1200 ms for the same uuid replaces the card.
                // Events that arrive before the card is loaded are dropped.
                if (snapshotCardTimestamped.getTimestampMillis() > currentSnapshotRefreshed && SnapshotDetailViewActivity.this.thisSnapshotCard != null && SnapshotDetailViewActivity.this.thisSnapshotCard.getUuid().equals(snapshotCardTimestamped.getValue().getUuid())) {
                    thisSnapshotCard = snapshotCardTimestamped.getValue();
                    setSnapshotData();
                }
            }
        });
    }

    /**
     * A new notification is not applied to this screen. A fresh instance is started with only the
     * notification extra, so it goes down the load-by-id path.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Notification newNotification = intent.getParcelableExtra(KEY_NOTIFICATION);
        if(newNotification != null) {
            Intent newIntent = new Intent(getApplicationContext(), SnapshotDetailViewActivity.class);
            newIntent.putExtra(KEY_NOTIFICATION, newNotification);
            startActivity(newIntent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_SnapshotDetailView, AnalyticsActor.Action_startActivity, "");
    }

    /**
     * Starts as an empty subscription rather than null, so onDestroy can always test and
     * unsubscribe it.
     */
    Subscription subToChangedSnapshots = Subscriptions.empty();

    /**
     * Wall-clock time of the last setSnapshotData call. The value 0 lets any broadcast through
     * before the first render.
     */
    long currentSnapshotRefreshed = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(subToChangedSnapshots != null && !subToChangedSnapshots.isUnsubscribed())
            subToChangedSnapshots.unsubscribe();
    }

    /**
     * Stores the user for the click handlers and decides the popup menu contents. Only the card's
     * author sees edit and delete; everyone else, including a signed-out user, sees report
     * instead.
     */
    @Override
    void onUserChanged(Option<User> user) {
        this.user = user;

        if(user.isDefined()) {
            if(notification != null) {
                // Marks the notification that opened this screen as read, but only once a user is
                // known.
                new NotificationActor(user.get()).makeRead(notification);
            }
            replyListAdapter.setMyUserId(user.get().getUserId());

            // The null check covers the notification path before loading finishes. In that case
            // the non-owner menu is shown until the load calls this method again.
            if(thisSnapshotCard != null && user.get().getUserId().equals(thisSnapshotCard.getUserId())) {
                btn_edit_popup_menu.setVisibility(View.VISIBLE);
                btn_delete_popup_menu.setVisibility(View.VISIBLE);
                btn_report_popup_menu.setVisibility(View.GONE);
            } else {
                btn_edit_popup_menu.setVisibility(View.GONE);
                btn_delete_popup_menu.setVisibility(View.GONE);
                btn_report_popup_menu.setVisibility(View.VISIBLE);
            }
        } else {
            btn_edit_popup_menu.setVisibility(View.GONE);
            btn_delete_popup_menu.setVisibility(View.GONE);
            btn_report_popup_menu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the render time first, so broadcasts stamped before this moment are treated as stale
     * by the change subscription.
     */
    private void setSnapshotData() {
        currentSnapshotRefreshed = System.currentTimeMillis();
        setLikeState();
        setReplyState();
        setCollectState();
        setReportState();
        setEventCalliState();
        snapshotDetailViewHeader.setSnapshotData(thisSnapshotCard);
    }

    private void setLikeState() {
        if(thisSnapshotCard.isLiked()) {
            img_like_snapshot_detail.setImageResource(R.drawable.img_like_on);
            text_like_snapshot_detail.setTextColor(getResources().getColor(R.color.wp_white));
        } else {
            img_like_snapshot_detail.setImageResource(R.drawable.img_like_off);
            text_like_snapshot_detail.setTextColor(getResources().getColor(R.color.wp_gray_150));
        }
        // The concatenation with an empty string makes the int a String. Passing the int directly
        // to setText would be read as a resource id.
        text_like_snapshot_detail.setText(""+thisSnapshotCard.getLikedCount());
    }

    /**
     * Called with the new total after replies change. The count is stored on the card, broadcast
     * to other screens, and redrawn here.
     */
    @Override
    public void changeReplyCount(int replyCount) {
        thisSnapshotCard.setRepliesCount(replyCount);
        EventBus.notifySnapshotCardChanged(thisSnapshotCard);
        setReplyState();
    }

    /**
     * Derives this user's like state from the full like list instead of a single delta. For
     * example, 3 likes that include the current user's id set likedAt to now and the count to 3.
     * If the user is absent from the list, likedAt becomes -1, the same value the cancel-like path
     * writes.
     */
    @Override
    public void changeLikeInfo(List<LikeInfo> likeInfoList) {
        boolean amILiked = false;
        for (LikeInfo likeInfo : likeInfoList) {
            if(MyApplication.getCurrentUser().isDefined() && MyApplication.getCurrentUser().get().getUserId().equals(likeInfo.getUserId())) {
                amILiked = true;
            }
        }
        if(amILiked)
            thisSnapshotCard.setLikedAt(System.currentTimeMillis());
        else
            thisSnapshotCard.setLikedAt(-1l);

        thisSnapshotCard.setLikedCount(likeInfoList.size());
        setLikeState();
    }

    /**
     * The dialog gets the adapter and card uuid so it can delete the reply and update the list
     * itself.
     */
    @Override
    public void showDeleteReplyDialog(String targetReplyId) {
        AlertDialog alertDialog = new AlertDialog.Builder(SnapshotDetailViewActivity.this).create();
        DeleteReplySnapshotConfirmDialog deleteReplySnapshotConfirmDialog = new DeleteReplySnapshotConfirmDialog(SnapshotDetailViewActivity.this, alertDialog, replyListAdapter, thisSnapshotCard.getUuid().toString(), targetReplyId);
        alertDialog.setView(deleteReplySnapshotConfirmDialog);
        alertDialog.show();
    }

    /**
     * A count of 0 selects the off icon and gray text; any other value selects the on icon and
     * white text.
     */
    private void setReplyState() {
        if(thisSnapshotCard.getRepliesCount() == 0) {
            img_reply_snapshot_detail.setImageResource(R.drawable.img_reply_off);
            text_reply_snapshot_detail.setTextColor(getResources().getColor(R.color.wp_gray_150));
        } else {
            img_reply_snapshot_detail.setImageResource(R.drawable.img_reply_on);
            text_reply_snapshot_detail.setTextColor(getResources().getColor(R.color.wp_white));
        }
        text_reply_snapshot_detail.setText(""+thisSnapshotCard.getRepliesCount());
    }

    private void setCollectState() {

    }

    /**
     * The label toggles between report and cancel report, so the same button both files and
     * withdraws a report.
     */
    private void setReportState() {
        if(thisSnapshotCard.isReported()) {
            img_report_popup_menu.setImageResource(R.drawable.img_report_on);
            text_report_popup_menu.setText(getString(R.string.menu_report_cancel));
        } else {
            img_report_popup_menu.setImageResource(R.drawable.img_report_selector);
            text_report_popup_menu.setText(getString(R.string.menu_report));
        }
    }

    /**
     * The calligraphy toggle is offered only when the card has a calligraphy photo.
     */
    private void setEventCalliState() {
        if(thisSnapshotCard.haveCalliPhoto()) {
            btn_hide_calli_popup_menu.setVisibility(View.VISIBLE);
        } else {
            btn_hide_calli_popup_menu.setVisibility(View.GONE);
        }
    }

    /** butterknife OnClick Listeners **/

    @OnClick(R.id.btn_back_snapshot_detail_view)
    public void finishActivity() {
        finish();
    }

    /**
     * The same button opens and closes the popup, depending on whether the overlay is currently
     * visible.
     */
    @OnClick(R.id.btn_show_more_menu_snapshot_detail)
    public void showHidePopupMenu() {
        if(part_popup_menus.getVisibility() == View.VISIBLE)
            hidePopupMenu();
        else
            showPopupMenu();
    }

    private void showPopupMenu() {
        part_popup_menus.setVisibility(View.VISIBLE);
    }

    private void hidePopupMenu() {
        part_popup_menus.setVisibility(View.GONE);
    }

    /**
     * Signed-out users are sent to login with REQUEST_LOGIN_AND_LIKE, and the like is retried
     * after a successful login.
     */
    @OnClick(R.id.btn_like_snapshot_detail)
    public void likeSnapshot() {
        if(user.isEmpty()) {
            ErrorHandler.showToast(getString(R.string.message_you_have_to_login));
            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_Login, AnalyticsActor.Action_LoginMessage, AnalyticsActor.Label_FromLike);
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN_AND_LIKE);
            return;
        }

        // The current liked state decides between cancel and like, so each tap toggles. The count
        // is adjusted by one locally instead of being fetched again.
        if(thisSnapshotCard.isLiked()) {
            // cancel like
            new SnapshotManager().cancelLikeSnapshot(thisSnapshotCard.getUuid().toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.logError(TAG, e);
                            ErrorHandler.showToastDebug(getString(R.string.message_like_cancel_fail));
                        }

                        @Override
                        public void onNext(Object aVoid) {
                            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_SnapshotDetailView, AnalyticsActor.Action_Like, AnalyticsActor.Label_Cancel);
                            ErrorHandler.showToastDebug(getString(R.string.message_like_cancel_success));
                            thisSnapshotCard.setLikedAt(-1l);
                            thisSnapshotCard.setLikedCount(thisSnapshotCard.getLikedCount() - 1);
                            EventBus.notifySnapshotCardChanged(thisSnapshotCard);
                            // The adapter entry is removed by user id through a minimal LikeInfo
                            // built from it.
                            replyListAdapter.removeLikeInfo(LikeInfo.createSimple(user.get().getUserId()));
                        }
                    });
        } else {
            // like
            new SnapshotManager().likeSnapshot(thisSnapshotCard.getUuid().toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LikeInfo>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.logError(TAG, e);
                            ErrorHandler.showToastDebug(getString(R.string.message_like_fail));
                        }

                        @Override
                        public void onNext(LikeInfo likeInfo) {
                            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_SnapshotDetailView, AnalyticsActor.Action_Like, AnalyticsActor.Label_Post);
                            ErrorHandler.showToastDebug(getString(R.string.message_like_success) + "likeAt : " + likeInfo.getLikeAt());
                            thisSnapshotCard.setLikedAt(System.currentTimeMillis());
                            thisSnapshotCard.setLikedCount(thisSnapshotCard.getLikedCount() + 1);
                            EventBus.notifySnapshotCardChanged(thisSnapshotCard);
                            // The server's LikeInfo is added to the adapter, unlike the cancel
                            // path, which only has the user id to go on.
                            replyListAdapter.addLikeInfo(likeInfo);
                        }
                    });
        }
    }

    /**
     * Opens the inline reply editor in place of the like, reply and collect buttons. Signed-out
     * users are sent to login, and the editor opens after a successful login.
     */
    @OnClick(R.id.btn_reply_snapshot_detail)
    public void createReply() {
        if(user.isEmpty()) {
            ErrorHandler.showToast(getString(R.string.message_you_have_to_login));
            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_Login, AnalyticsActor.Action_LoginMessage, AnalyticsActor.Label_FromReply);
            // The list is scrolled even before login, so the replies are in view when the user
            // returns.
            scrollToBottom();
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN_AND_REPLY);
        } else {
            part_create_reply.setVisibility(View.VISIBLE);
            part_sub_buttons.setVisibility(View.GONE);
            edit_reply.requestFocus();
            showKeyboard();
            scrollToBottom();
        }
    }

    /**
     * Reverses createReply: restores the button row, hides the editor and dismisses the keyboard.
     * sendReply also calls it after a successful post.
     */
    @OnClick(R.id.btn_cancel_create_reply)
    public void cancelCreateReply() {
        part_sub_buttons.setVisibility(View.VISIBLE);
        part_create_reply.setVisibility(View.GONE);
        hideKeyboard();
    }

    /**
     * SHOW_IMPLICIT only requests the keyboard; it depends on edit_reply having focus, which
     * createReply requests just before this call.
     */
    private void showKeyboard() {
        InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit_reply, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_reply.getWindowToken(), 0);
    }

    /**
     * The collect dialog opens only for a signed-in user; otherwise login is started, and the
     * dialog opens after it succeeds.
     */
    @OnClick(R.id.btn_collect_snapshot_detail)
    public void collectThisSnapshot() {
        if(user.isDefined())
            AlertDialogCollectSnapshot.start(this, thisSnapshotCard);
        else {
            ErrorHandler.showToast(getString(R.string.message_you_have_to_login));
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN_AND_COLLECT);
        }
    }

    @OnClick(R.id.btn_share_popup_menu)
    public void shareSnapshot() {
        hidePopupMenu();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The subject is the item tag name, then " @", then the place tag name. The body carries
        // only the share URL built from the card uuid.
        share.putExtra(Intent.EXTRA_SUBJECT, thisSnapshotCard.getItemTag().getName() + " @" + thisSnapshotCard.getPlaceTag().getName());
        share.putExtra(Intent.EXTRA_TEXT, APIClient.getUrlSnapshotShare(thisSnapshotCard.getUuid().toString()));
        startActivity(Intent.createChooser(share, "Share Snapshot"));
    }

    /**
     * Unlike the other actions, no login screen is started here; the user only sees the toast.
     */
    @OnClick(R.id.btn_report_popup_menu)
    public void reportSnapshot() {
        if(user.isEmpty()) {
            ErrorHandler.showToast(getString(R.string.message_you_have_to_login));
            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_Login, AnalyticsActor.Action_LoginMessage, AnalyticsActor.Label_FromScrap);
            return;
        }

        hidePopupMenu();
        // Withdrawing a report happens directly through the server. Filing a new one goes through
        // ReportSnapshotDialog, which receives this activity as its first argument.
        if(thisSnapshotCard.isReported()) {
            new SnapshotManager().cancelReportSnapshot(thisSnapshotCard.getUuid().toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Void>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.logError(TAG, e);
                            ErrorHandler.showToastDebug(getString(R.string.message_report_cancel_fail));
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_SnapshotDetailView, AnalyticsActor.Action_Report, AnalyticsActor.Label_Cancel);
                            ErrorHandler.showToastDebug(getString(R.string.message_report_cancel_success));
                            // Writing -1 for reportedAt is how this code marks the card as not
                            // reported before redrawing the button.
                            thisSnapshotCard.setReportedAt(-1L);
                            EventBus.notifySnapshotCardChanged(thisSnapshotCard);
                            setReportState();
                        }
                    });
        } else {
            AlertDialog dialog = new AlertDialog.Builder(SnapshotDetailViewActivity.this).create();
            ReportSnapshotDialog reportSnapshotDialog = new ReportSnapshotDialog(SnapshotDetailViewActivity.this, dialog, thisSnapshotCard);
            dialog.setView(reportSnapshotDialog);
            dialog.show();
        }
    }

    /**
     * Public so code outside this class can report a completed report. It stamps reportedAt with
     * the current time, broadcasts the card, and redraws the report button.
     */
    public void reportSuccess() {
        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_SnapshotDetailView, AnalyticsActor.Action_Report, AnalyticsActor.Label_Post);
        ErrorHandler.showToastDebug(getString(R.string.message_report_success));
        thisSnapshotCard.setReportedAt(System.currentTimeMillis());
        EventBus.notifySnapshotCardChanged(thisSnapshotCard);
        setReportState();
    }

    @OnClick(R.id.btn_edit_popup_menu)
    public void editSnapshot() {
        hidePopupMenu();
        Intent intent = new Intent(getApplicationContext(), EditSnapshotActivity.class);
        intent.putExtra(EditSnapshotActivity.KEY_SNAPSHOT_CARD, thisSnapshotCard);
        startActivity(intent);
    }

    /**
     * Calls user.get() without checking it, relying on onUserChanged showing this button only to a
     * signed-in author.
     */
    @OnClick(R.id.btn_delete_popup_menu)
    public void deleteSnapshot() {
        hidePopupMenu();
        AlertDialog alertDialog = new AlertDialog.Builder(SnapshotDetailViewActivity.this).create();
        SnapshotDeleteConfirmDialog snapshotDeleteConfirmDialog = new SnapshotDeleteConfirmDialog(SnapshotDetailViewActivity.this, alertDialog, user.get(), thisSnapshotCard);
        alertDialog.setView(snapshotDeleteConfirmDialog);
        alertDialog.show();
    }

    @OnClick(R.id.btn_hide_calli_popup_menu)
    public void hideCalli() {
        // The header toggles the overlay and returns whether calligraphy is now shown. The menu
        // label is set to offer the opposite action.
        if(snapshotDetailViewHeader.showHideCalli()) {
            // calli is shown
            hidePopupMenu();
            img_hide_calli_popup_menu.setImageResource(R.drawable.img_event_on);
            text_hide_calli_popup_menu.setText("캘리그라피 가리기");
        } else {
            // calli is hide
            hidePopupMenu();
            img_hide_calli_popup_menu.setImageResource(R.drawable.img_event_selector);
            text_hide_calli_popup_menu.setText("캘리그라피 보기");
        }
    }

    @OnClick(R.id.btn_send_reply)
    public void sendReply() {
        String reply = edit_reply.getText().toString();
        // An empty reply is rejected locally with a toast and never reaches the server.
        if(reply.isEmpty()) {
            ErrorHandler.showToastDebug("댓글을 입력하세요");
        } else {
            // Disabling the button until the request finishes stops a second tap from posting the
            // same reply twice. Both the success and error paths re-enable it.
            btn_send_reply.setEnabled(false);
            new SnapshotManager().postReply(thisSnapshotCard.getUuid().toString(), reply)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ReplyInfo>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.logError(TAG, e);
                            btn_send_reply.setEnabled(true);
                        }

                        @Override
                        public void onNext(ReplyInfo replyInfo) {
                            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_SnapshotDetailView, AnalyticsActor.Action_Reply, AnalyticsActor.Label_Post);
                            replyListAdapter.addReplyInfo(replyInfo);
                            edit_reply.setText("");
                            // Runs after the text is cleared, so the next time the editor opens it
                            // starts empty.
                            cancelCreateReply();
                            btn_send_reply.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Public so other code can change the card's calligraphy. Only the broadcast is sent here; the
     * header is not redrawn by this method.
     */
    public void setCalligraphy(String calligraphy) {
        thisSnapshotCard.setCalligraphy(calligraphy);
        EventBus.notifySnapshotCardChanged(thisSnapshotCard);
    }

    /**
     * The scroll runs 100 ms later, after the current click handling returns. The handler is
     * created on the calling thread, so this must be called from the main thread.
     */
    private void scrollToBottom() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The header shifts adapter rows by one, so adapter count n is the list's last
                // position. For example, one header plus 5 replies gives positions 0 to 5, and
                // getCount() returns 5.
                list_snapshot_reply.smoothScrollToPosition(replyListAdapter.getCount());
            }
        }.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Back closes the innermost open layer first: the popup menu, then the reply editor, and only
     * then the activity.
     */
    @Override
    public void onBackPressed() {
        if(part_popup_menus.getVisibility() == View.VISIBLE)
            hidePopupMenu();
        else if(part_create_reply.getVisibility() == View.VISIBLE)
            cancelCreateReply();
        else
            super.onBackPressed();
    }

    /**
     * Every finish call, including the one after a failed load, checks whether the main activity
     * still exists. If it does not, the main activity is started so the user lands in the app
     * instead of leaving it.
     */
    @Override
    public void finish() {
        super.finish();

        if(!MyApplication.isMainActivityAlive()) {   // 메인을 확인해서 없으면 앱 도로 켜주자!
            ErrorHandler.showToastDebug("뒤가 없으므로 메인을 띄워준다!");
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * After a successful login, the action that triggered it is replayed. Any result other than
     * RESULT_OK does nothing, so a cancelled login leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            if(requestCode == REQUEST_LOGIN_AND_LIKE) {
                ErrorHandler.showToastDebug("로그인 성공!");
                likeSnapshot();
            } else if(requestCode == REQUEST_LOGIN_AND_REPLY) {
                ErrorHandler.showToastDebug("로그인 성공!");
                createReply();
            } else if(requestCode == REQUEST_LOGIN_AND_COLLECT) {
                ErrorHandler.showToastDebug("로그인 성공!");
                collectThisSnapshot();
            }
        }
    }

}
