/*
 * Asks the user to confirm deleting one snapshot and, once confirmed, deletes it through
 * SnapshotManager off the main thread. The four-argument constructor stores the hosting detail
 * activity, the user and the card, and fills in the dialog's title, message and button text. On
 * success, positiveAction flags the card deleted, broadcasts the change, closes the dialog and
 * finishes the activity.
 */
package com.alvivex.it.uis.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import com.alvivex.it.R;
import com.alvivex.it.actors.EventBus;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;
import com.alvivex.it.utils.ErrorHandler;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SnapshotDeleteConfirmDialog extends ChocollitStyleDialog {
    //========= Variables =================================================================
    String TAG = getClass().getName();

    SnapshotDetailViewActivity snapshotDetailViewActivity;
    User user;
    SnapshotCard snapshotCard;

    //========= Constructor ===============================================================
    public SnapshotDeleteConfirmDialog(Context context) {
        super(context);
    }

    public SnapshotDeleteConfirmDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnapshotDeleteConfirmDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SnapshotDeleteConfirmDialog(
            SnapshotDetailViewActivity snapshotDetailViewActivity,
            AlertDialog dialog,
            User user,
            SnapshotCard snapshotCard) {
        super(snapshotDetailViewActivity, dialog);

        this.snapshotDetailViewActivity = snapshotDetailViewActivity;
        this.user = user;
        this.snapshotCard = snapshotCard;

        setContent(snapshotDetailViewActivity.getString(R.string.message_do_you_want_delete_snapshot));
        setTitle(snapshotDetailViewActivity.getString(R.string.title_delete_snapshot));
        setPositiveButtonName(snapshotDetailViewActivity.getString(R.string.button_delete));
    }

    //========= OnPositiveButton =========================================================
    @Override
    public void positiveAction() {
        // The loading view is hidden again only on error; on success the dialog is dismissed
        // instead.
        showLoadingVIew();

        SnapshotManager snapshotManager = new SnapshotManager();
        // The delete request runs on a fresh thread and its callbacks are moved to the main
        // thread, because they touch toasts, the dialog and the activity.
        snapshotManager.deleteSnapshot(snapshotCard.getUuid().toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    // All success handling lives in onNext, so it runs only if the delete
                    // observable emits an item; completion alone changes nothing.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.logError(TAG, e, "deleteSnapshotRecord");
                        hideLoadingView();
                        ErrorHandler.showToast(snapshotDetailViewActivity.getString(R.string.message_delete_snapshot_fail));
                    }

                    @Override
                    public void onNext(Void s) {
                        ErrorHandler.showToast(snapshotDetailViewActivity.getString(R.string.message_delete_snapshot_success));
                        // The card is flagged before the event is posted, so listeners already see
                        // it as deleted; the dialog is dismissed before the activity finishes so
                        // it is not left attached to a closing window.
                        snapshotCard.setIsDeleted(true);
                        EventBus.notifySnapshotCardChanged(snapshotCard);
                        dismissDialog();
                        snapshotDetailViewActivity.finish();
                    }
                });

    }
}
