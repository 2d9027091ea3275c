/*
 * Asks the user to confirm deleting one reply on a notice, using a fixed Korean title and text. On
 * confirm it shows the loading view and has NoticeManager delete the reply identified by noticeId
 * and replyId on a new thread, with callbacks on the main thread. A value in onNext counts as
 * success: it shows a toast, removes the reply from the adapter and closes the dialog. An error
 * hides the loading view and leaves the dialog open.
 */
package com.alvivex.it.uis.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.alvivex.it.R;
import com.alvivex.it.actors.NoticeManager;
import com.alvivex.it.uis.adapter.ReplyListAdapter;
import com.alvivex.it.utils.ErrorHandler;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteReplyNoticeConfirmDialog extends ChocollitStyleDialog {

    String TAG = getClass().getName();

    Context context;
    String noticeId;
    String replyId;
    ReplyListAdapter replyListAdapter;

    public DeleteReplyNoticeConfirmDialog(Context context) {
        super(context);
    }

    public DeleteReplyNoticeConfirmDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteReplyNoticeConfirmDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The adapter is kept so the reply can be removed from the list on screen once the server
     * confirms the deletion, without reloading the list.
     */
    public DeleteReplyNoticeConfirmDialog(Context context, AlertDialog dialog, ReplyListAdapter replyListAdapter, String noticeId, String replyId) {
        super(context, dialog);
        this.context = context;
        this.replyListAdapter = replyListAdapter;
        this.noticeId = noticeId;
        this.replyId = replyId;
        setContent("댓글을 삭제하시겠습니까?");
        setTitle("댓글 삭제");
        setPositiveButtonName(context.getString(R.string.button_delete));
    }

    @Override
    public void positiveAction() {
        showLoadingVIew();
        Log.d("댓글삭제", "삭제시작");
        new NoticeManager().deleteReplyNotice(noticeId, replyId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    // Completion does nothing here; only onNext reports success and closes the
                    // dialog.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.logError(TAG, e, "deleteReply");
                        Log.d("댓글삭제", "삭제 실패");
                        hideLoadingView();
                        // Both the failure toast and the success toast reuse the snapshot-deletion
                        // message strings.
                        ErrorHandler.showToast(context.getString(R.string.message_delete_snapshot_fail));

                    }

                    @Override
                    public void onNext(Void aVoid) {
                        Log.d("댓글삭제", "삭제 성공");
                        ErrorHandler.showToast(context.getString(R.string.message_delete_snapshot_success));
                        replyListAdapter.removeReplyInfo(replyId);
                        dismissDialog();
                    }
                });
    }

}
