/*
 * Shows one notice with its likes and replies, and lets a signed-in user like it and post replies.
 * The notice arrives as a parcelable intent extra; onCreate puts a header view for it above a
 * ListView whose ReplyListAdapter is filled by two background requests, one for likes and one for
 * replies. Like and reply buttons check the user stored by onUserChanged before calling
 * NoticeManager, and results are pushed into the adapter. The ReplyActivity callbacks write counts
 * and like state back into thisNotice and refresh the header buttons, and a bottom panel with an
 * edit box swaps with the sub buttons for writing a reply.
 */
package com.alvivex.it.uis.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.NoticeManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.LikeInfo;
import com.alvivex.it.models.domain.Notice;
import com.alvivex.it.models.domain.ReplyInfo;
import com.alvivex.it.uis.adapter.ReplyListAdapter;
import com.alvivex.it.uis.dialog.DeleteReplyNoticeConfirmDialog;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoticeDetailViewActivity extends UserBehaviorActivity implements ReplyActivity {
    @Bind(R.id.list_notice_reply) ListView list_notice_reply;
    @Bind(R.id.part_create_reply) View part_create_reply;

    @Bind(R.id.part_sub_buttons_notice_detail) View part_sub_buttons;

    @Bind(R.id.btn_like_notice_detail) View btn_like_notice_detail;
    @Bind(R.id.img_like_notice_detail) ImageView img_like_notice_detail;
    @Bind(R.id.text_like_notice_detail) TextView text_like_notice_detail;

    @Bind(R.id.btn_reply_notice_detail) View btn_reply_notice_detail;
    @Bind(R.id.img_reply_notice_detail) ImageView img_reply_notice_detail;
    @Bind(R.id.text_reply_notice_detail) TextView text_reply_notice_detail;

    @Bind(R.id.edit_reply) EditText edit_reply;
    @Bind(R.id.btn_send_reply) Button btn_send_reply;

    @Bind(R.id.part_loading_notice_detail) View part_loading_notice_detail;

    String TAG = this.getClass().getName();
    /**
     * Intent extra key under which callers must put the Notice; without it the activity closes
     * right away.
     */
    public static String KEY_NOTICE = "KEY_NOTICE";
    String targetId;

    ReplyListAdapter replyListAdapter;
    NoticeDetailViewHeader noticeDetailViewHeader;

    Notice thisNotice;
    /**
     * Set only by onUserChanged, which also hands the user id to the adapter.
     */
    Option<User> user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail_view);
        ButterKnife.bind(this);

        // Both the intent and the extra are checked because the whole screen depends on
        // thisNotice; otherwise a debug toast is shown and the activity finishes.
        if(getIntent() != null && getIntent().getParcelableExtra(KEY_NOTICE) != null) {
            thisNotice = getIntent().getParcelableExtra(KEY_NOTICE);

            replyListAdapter = new ReplyListAdapter(this, thisNotice.getUuid().toString());

            noticeDetailViewHeader = new NoticeDetailViewHeader(this, thisNotice);
            // The header is added before setAdapter, which older ListView versions require; with
            // it in place the header takes row 0 and replies start at row 1.
            list_notice_reply.addHeaderView(noticeDetailViewHeader);
            list_notice_reply.setAdapter(replyListAdapter);

            noticeDetailViewHeader.setNoticeData(thisNotice);

            // Likes and replies are fetched as two independent requests from the current time;
            // either may arrive first, and each fills its own part of the adapter. Errors are only
            // logged.
            new NoticeManager().getLikeInfoListNotice(thisNotice.getUuid().toString(), System.currentTimeMillis(),  -1, true)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<LikeInfo>>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.logError(TAG, e);
                        }

                        @Override
                        public void onNext(List<LikeInfo> likeInfos) {
                            replyListAdapter.setLikeInfoList(likeInfos);
                        }
                    });

            new NoticeManager().getRepliesOfNotice(thisNotice.getUuid().toString(), System.currentTimeMillis(), -1, true)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<ReplyInfo>>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.logError(TAG, e);
                        }

                        @Override
                        public void onNext(List<ReplyInfo> replyInfos) {
                            // The adapter is marked as having no more items before it receives the
                            // reply list.
                            replyListAdapter.setHaveMoreItem(false);
                            replyListAdapter.setReplyInfoList(replyInfos);
                        }
                    });

        } else {
            ErrorHandler.showToastDebug("스냅샷 정보가 넘어오지 않음 report to alex");
            this.finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    void onUserChanged(Option<User> user) {
        this.user = user;
        // Only a defined user's id is passed to the adapter; an empty option is still stored so
        // the like and reply buttons can ask the user to sign in.
        if(user.isDefined()) {
            replyListAdapter.setMyUserId(user.get().getUserId());
        }
    }

    @OnClick(R.id.btn_back_notice_detail_view)
    public void finishActivity() {
        this.finish();
    }

    @OnClick(R.id.btn_like_notice_detail)
    public void likeNotice() {
        // Signed out: shows the login message and records where the prompt came from, then does
        // nothing else.
        if(user.isEmpty()) {
            ErrorHandler.showToast(getString(R.string.message_you_have_to_login));
            AnalyticsActor.sendEvent(TAG,
                    AnalyticsActor.Category_Login,
                    AnalyticsActor.Action_LoginMessage,
                    AnalyticsActor.Label_FromLike);
        } else {
            // The request chosen follows thisNotice's current like state, which changeLikeInfo
            // updates from each like list it receives.
            if(thisNotice.isLiked()) {
                new NoticeManager().cancelLikeNotice(thisNotice.getUuid().toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ErrorHandler.logError(TAG, e);
                                ErrorHandler.showToastDebug(getString(R.string.message_like_cancel_fail));
                            }

                            @Override
                            public void onNext(Object aVoid) {
                                ErrorHandler.showToastDebug(getString(R.string.message_like_cancel_success));

                                // The result is not read; a LikeInfo made from the current user's
                                // id is passed to the adapter's removeLikeInfo.
                                replyListAdapter.removeLikeInfo(LikeInfo.createSimple(user.get().getUserId()));
                            }
                        });
            } else {
                new NoticeManager().likeNotice(thisNotice.getUuid().toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<LikeInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ErrorHandler.logError(TAG, e);
                                ErrorHandler.showToastDebug(getString(R.string.message_like_fail));
                            }

                            @Override
                            public void onNext(LikeInfo likeInfo) {
                                ErrorHandler.showToastDebug(getString(R.string.message_like_success) + "likeAt : " + likeInfo.getLikeAt());

                                // Unlike cancelling, liking returns the new LikeInfo, which is
                                // added to the adapter as is.
                                replyListAdapter.addLikeInfo(likeInfo);
                            }
                        });
            }
        }
    }

    @Override
    public void changeReplyCount(int replyCount) {
        thisNotice.setRepliesCount(replyCount);
        setReplyState();
    }

    @Override
    public void changeLikeInfo(List<LikeInfo> likeInfoList) {
        // The like state is rebuilt from the list rather than toggled: if any entry's user id
        // equals the current user's, likedAt becomes now, otherwise -1, and the count becomes the
        // list size. Three likes with one from this user give liked and count 3.
        boolean amILiked = false;

        for(LikeInfo likeInfo : likeInfoList) {
            // Reads the current user from MyApplication rather than the field set by
            // onUserChanged.
            if(MyApplication.getCurrentUser().isDefined() && MyApplication.getCurrentUser().get().getUserId().equals(likeInfo.getUserId())) {
                amILiked = true;
            }
        }

        if(amILiked) {
            thisNotice.setLikedAt(System.currentTimeMillis());
        } else {
            thisNotice.setLikedAt(-1L);
        }
        thisNotice.setLikedCount(likeInfoList.size());
        setLikeState();
    }

    @Override
    public void showDeleteReplyDialog(String targetReplyId) {
        // The dialog is created first so it can be handed to the confirm view along with the
        // adapter and the notice and reply ids; the view then becomes the dialog's content.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        DeleteReplyNoticeConfirmDialog deleteReplyNoticeConfirmDialog =
                new DeleteReplyNoticeConfirmDialog(this, alertDialog, replyListAdapter, thisNotice.getUuid().toString(), targetReplyId);
        alertDialog.setView(deleteReplyNoticeConfirmDialog);
        alertDialog.show();
    }

    @OnClick(R.id.btn_reply_notice_detail)
    public void createReply() {
        if(user.isEmpty()) {
            ErrorHandler.showToast(getString(R.string.message_you_have_to_login));
            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_Login,
                    AnalyticsActor.Action_LoginMessage,
                    AnalyticsActor.Label_FromReply);
        } else {
            // Swaps the sub buttons for the reply panel, focuses the edit box so the keyboard has
            // a target, then scrolls to the last row.
            part_create_reply.setVisibility(View.VISIBLE);
            part_sub_buttons.setVisibility(View.GONE);
            edit_reply.requestFocus();

            showKeyboard();
            scrollToBottom();
        }
    }

    @OnClick(R.id.btn_cancel_create_reply)
    public void cancelCreateReply() {
        // Reverses createReply and hides the keyboard; also used after a reply is sent and by the
        // back key.
        part_sub_buttons.setVisibility(View.VISIBLE);
        part_create_reply.setVisibility(View.GONE);

        hideKeyboard();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
        imm.showSoftInput(edit_reply, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the edit box identifies which window's keyboard to hide.
        imm.hideSoftInputFromWindow(this.edit_reply.getWindowToken(), 0);
    }

    @OnClick(R.id.btn_send_reply)
    public void sendReply() {
        String reply = edit_reply.getText().toString();

        // Empty text never reaches the server; only a debug toast call is made.
        if ( reply.isEmpty()) {
            ErrorHandler.showToastDebug("댓글을 입력하세요");
        } else {
            // Disabled until the post finishes either way, so repeated taps do not post the same
            // reply twice.
            btn_send_reply.setEnabled(false);
            new NoticeManager().postReplyNotice(thisNotice.getUuid().toString(), reply)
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
                            // On success the new reply is appended, the edit box cleared, the
                            // panel closed and the button re-enabled; on error the text is kept so
                            // the user can resend.
                            replyListAdapter.addReplyInfo(replyInfo);

                            edit_reply.setText("");

                            cancelCreateReply();

                            btn_send_reply.setEnabled(true);
                        }
                    });
        }
    }

    private void setLikeState() {
        // Liked shows the on icon with white text, otherwise the off icon with gray text; the
        // count is shown as text in both cases.
        if(thisNotice.isLiked()) {
            this.img_like_notice_detail.setImageResource(R.drawable.img_like_on);
            this.text_like_notice_detail.setTextColor(getResources().getColor(R.color.wp_white));
        } else {
            this.img_like_notice_detail.setImageResource(R.drawable.img_like_off);
            this.text_like_notice_detail.setTextColor(getResources().getColor(R.color.wp_gray_150));
        }
        this.text_like_notice_detail.setText(thisNotice.getLikedCount() + "");
    }

    private void setReplyState() {
        // Zero replies shows the off icon with gray text, any other count the on icon with white
        // text.
        if(thisNotice.getRepliesCount() == 0) {
            this.img_reply_notice_detail.setImageResource(R.drawable.img_reply_off);
            this.text_reply_notice_detail.setTextColor(getResources().getColor(R.color.wp_gray_150));
        } else {
            this.img_reply_notice_detail.setImageResource(R.drawable.img_reply_on);
            this.text_reply_notice_detail.setTextColor(getResources().getColor(R.color.wp_white));
        }
        this.text_reply_notice_detail.setText(thisNotice.getRepliesCount() + "");
    }

    private void scrollToBottom() {
        // Delayed so the list has laid out the keyboard change before scrolling
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // With a header at row 0, an adapter of 5 replies fills rows 1 to 5, so getCount()
                // is the last row's position.
                list_notice_reply.smoothScrollToPosition(replyListAdapter.getCount());
            }
        };
        handler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public void onBackPressed() {
        // While the reply panel is open, back closes it instead of leaving the screen.
        if(part_create_reply.getVisibility() == View.VISIBLE) {
            cancelCreateReply();
        } else {
            super.onBackPressed();
        }
    }
}
