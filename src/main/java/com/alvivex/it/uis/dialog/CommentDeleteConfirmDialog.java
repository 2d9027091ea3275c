/*
 * Asks for confirmation, then deletes one comment of a place. The constructor stores the place and
 * comment ids and the list adapter. It sets fixed Korean literals as title and message and takes
 * the delete label from resources. positiveAction calls PlaceManager.deleteComment off the main
 * thread and handles the result on the main thread. Success removes the comment from the adapter
 * by id and closes the dialog; failure hides the loading view and leaves the dialog open.
 */
package com.alvivex.it.uis.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.alvivex.it.R;
import com.alvivex.it.actors.PlaceManager;
import com.alvivex.it.uis.adapter.TagChatListAdapter;
import com.alvivex.it.utils.ErrorHandler;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentDeleteConfirmDialog extends ChocollitStyleDialog {

    String TAG = getClass().getName();

    /**
     * Kept here because the base class holds its own copy privately; the callbacks use it for
     * resource strings.
     */
    Context context;

    TagChatListAdapter tagChatListAdapter;

    String placeObjectId;
    String commentId;

    public CommentDeleteConfirmDialog(Context context) {
        super(context);
    }

    public CommentDeleteConfirmDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentDeleteConfirmDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommentDeleteConfirmDialog(Context context, AlertDialog dialog, TagChatListAdapter tagChatListAdapter, String placeObjectId, String commentId) {
        super(context, dialog);

        this.context = context;

        this.tagChatListAdapter = tagChatListAdapter;

        this.placeObjectId = placeObjectId;
        this.commentId = commentId;

        this.setContent("한마디를 삭제하시겠습니까?");
        this.setTitle("한마디 삭제");
        this.setPositiveButtonName(context.getString(R.string.button_delete));
    }

    @Override
    public void positiveAction() {
        showLoadingVIew();
        Log.d("한마디삭제", "삭제시작");
        // A new PlaceManager is made on each tap; the dialog keeps no manager between calls.
        PlaceManager placeManager = new PlaceManager();
        placeManager.deleteComment(placeObjectId, commentId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.logError(TAG, e, "deleteComment");
                        Log.d("한마디삭제", "삭제 실패");
                        hideLoadingView();
                        ErrorHandler.showToast(context.getString(R.string.message_delete_snapshot_fail));
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        Log.d("한마디삭제", "삭제 성공");
                        ErrorHandler.showToast(context.getString(R.string.message_delete_snapshot_success));
                        // The adapter is updated before the dialog closes, so the comment is
                        // already gone from the list when the dialog disappears.
                        tagChatListAdapter.removeCommentInfo(commentId);
                        dismissDialog();
                    }
                });
    }
}
