/*
 * Asks the user to confirm deleting one reply on a snapshot, using a fixed Korean title and text.
 * On confirm it shows the loading view and has SnapshotManager delete the reply identified by
 * snapshotId and replyId on a new thread, with callbacks on the main thread. A value in onNext
 * counts as success: it records an analytics event, shows a toast, drops the reply from the
 * adapter and closes the dialog. An error hides the loading view and keeps the dialog open so the
 * user can retry.
 */
package com.alvivex.it.uis.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.uis.adapter.ReplyListAdapter;
import com.alvivex.it.utils.ErrorHandler;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteReplySnapshotConfirmDialog extends ChocollitStyleDialog {

    String TAG = getClass().getName();

    Context context;
    String snapshotId;
    String replyId;
    ReplyListAdapter replyListAdapter;

    public DeleteReplySnapshotConfirmDialog(Context context) {
        super(context);
    }

    public DeleteReplySnapshotConfirmDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteReplySnapshotConfirmDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The adapter passed in here is the one updated after a successful delete, so it must be the
     * adapter backing the visible reply list.
     */
    public DeleteReplySnapshotConfirmDialog(Context context, AlertDialog dialog, ReplyListAdapter replyListAdapter, String snapshotId, String replyId) {
        super(context, dialog);
        this.context = context;
        this.replyListAdapter = replyListAdapter;
        this.snapshotId = snapshotId;
        this.replyId = replyId;
        setContent("댓글을 삭제하시겠습니까?");
        setTitle("댓글 삭제");
        setPositiveButtonName(context.getString(R.string.button_delete));
    }

    @Override
    public void positiveAction() {
        showLoadingVIew();
        Log.d("댓글삭제", "삭제시작");
        new SnapshotManager().deleteReply(snapshotId, replyId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    // Completion does nothing; success handling lives in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.logError(TAG, e, "deleteReply");
                        Log.d("댓글삭제", "삭제 실패");
                        hideLoadingView();
                        // The toast reuses the snapshot-deletion failure message.
                        ErrorHandler.showToast(context.getString(R.string.message_delete_snapshot_fail));

                    }

                    @Override
                    public void onNext(Void aVoid) {
                        Log.d("댓글삭제", "삭제 성공");
                        // The analytics event is sent only after the server confirms the deletion,
                        // never when the user merely opens or confirms the dialog.
                        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_SnapshotDetailView, AnalyticsActor.Action_Reply, AnalyticsActor.Label_Cancel);
                        ErrorHandler.showToast(context.getString(R.string.message_delete_snapshot_success));
                        replyListAdapter.removeReplyInfo(replyId);
                        dismissDialog();
                    }
                });
    }

}
