/*
 * Lets the user submit or change their calligraphy-event text for one snapshot. The constructor
 * chooses between apply mode and change mode from the previous text and pre-fills the field in
 * change mode. On confirm the trimmed text is checked, and a request is sent through
 * SnapshotManager only when the text is new. On success the dialog closes and the detail activity
 * shows the new text. Errors either close the dialog or keep it open for a retry, depending on the
 * API error code.
 */
package com.alvivex.it.uis.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.alvivex.it.R;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;
import com.alvivex.it.utils.ErrorHandler;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EventCalliDialog extends ChocollitStyleDialog {

    String TAG = getClass().getName();

    SnapshotDetailViewActivity snapshotDetailViewActivity;
    EditText edit_event_calli_dialog;
    String snapshotId;
    String oldCalli;

    public EventCalliDialog(Context context) {
        super(context);
    }

    public EventCalliDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventCalliDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EventCalliDialog(SnapshotDetailViewActivity snapshotDetailViewActivity, AlertDialog dialog, String snapshotId, String oldCalli) {

        super(snapshotDetailViewActivity, dialog);

        this.snapshotDetailViewActivity = snapshotDetailViewActivity;
        this.snapshotId = snapshotId;
        this.oldCalli = oldCalli;

        View layout = snapshotDetailViewActivity.getLayoutInflater().inflate(R.layout.dialog_event_calli,  null, false);
        this.edit_event_calli_dialog = (EditText)layout.findViewById(R.id.edit_event_calli_dialog);

        setContent(layout);

        // A null or blank previous text means nothing has been submitted yet, so the dialog uses
        // apply wording. Otherwise it uses change wording with the field filled in.
        if(oldCalli == null || oldCalli.trim().isEmpty()) {
            setTitle("캘리그라피 이벤트 신청");
            setPositiveButtonName("신청");
        }
        else {
            setTitle("캘리그라피 이벤트 변경");
            setPositiveButtonName(snapshotDetailViewActivity.getString(R.string.button_change));
            edit_event_calli_dialog.setText(oldCalli);
        }
    }

    @Override
    public void positiveAction() {
        // Trimming makes input of only spaces count as empty.
        String newCalli = edit_event_calli_dialog.getText().toString().trim();
        if(newCalli.equals("")) {
            ErrorHandler.showToast("내용을 입력해 주세요");
            return;
        }

        // The untrimmed old text is compared with the trimmed new text. With old "abc", typing
        // "abc" closes the dialog without a request; with old "abc " the same input differs and is
        // sent again.
        if(oldCalli != null && oldCalli.equals(newCalli)) {
            //old와 new가 같으면 수정할 필요가 없기 때문에 그냥 나간다.
            dismissDialog();
            return;
        }

        showLoadingVIew();

        new SnapshotManager().sendCalliEvent(snapshotId, newCalli)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.logError(TAG, e);

                        int errorCode = ErrorHandler.getAPIErrorCode(e);

                        // event has ended
                        if(errorCode == 40406) {
                            dismissDialog();
                            ErrorHandler.showToast("이벤트가 종료되었습니다. 죄송합니다.");
                        }
                        else {
                            hideLoadingView();
                            ErrorHandler.showToast("이벤트 신청에 실패했습니다. 다시 시도해주세요");
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {

                        // The activity receives the trimmed text, and only after the server has
                        // accepted it.
                        dismissDialog();
                        snapshotDetailViewActivity.setCalligraphy(newCalli);
                        ErrorHandler.showToast("성공적으로 신청했습니다");
                    }
                });
    }
}
