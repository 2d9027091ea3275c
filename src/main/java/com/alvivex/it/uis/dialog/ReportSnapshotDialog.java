/*
 * Lets the user report a snapshot for one of three reasons chosen with radio buttons. A free-text
 * field is visible only for the "others" reason. On confirm the checked button is mapped to a
 * reason number, and the report is sent with the snapshot's UUID through SnapshotManager on a new
 * thread. Callbacks run on the main thread: success hands off to the activity's reportSuccess and
 * closes the dialog, and failure shows a toast and keeps the dialog open.
 */
package com.alvivex.it.uis.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvivex.it.R;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.uis.activity.SnapshotDetailViewActivity;
import com.alvivex.it.utils.ErrorHandler;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportSnapshotDialog extends ChocollitStyleDialog {

    String TAG = getClass().getName();

    RadioGroup radio_group_reason;
    RadioButton radio_reason_0,
            radio_reason_1,
            radio_reason_2;
    EditText edit_report_reason;
    /**
     * These fields hold the view ids of the radio buttons, not the numbers sent to the server;
     * positiveAction maps each id to its number.
     */
    int REASON_COPYRIGHT,
            REASON_PUBLIC_ORDER,
            REASON_OTHERS;

    SnapshotDetailViewActivity snapshotDetailViewActivity;
    SnapshotCard snapshotCard;

    public ReportSnapshotDialog(Context context) {
        super(context);
    }

    public ReportSnapshotDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportSnapshotDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReportSnapshotDialog(SnapshotDetailViewActivity snapshotDetailViewActivity, AlertDialog dialog, SnapshotCard snapshotCard) {
        super(snapshotDetailViewActivity, dialog);

        this.snapshotDetailViewActivity = snapshotDetailViewActivity;
        this.snapshotCard = snapshotCard;

        View layout = snapshotDetailViewActivity.getLayoutInflater().inflate(R.layout.dialog_report_snapshot,  null, false);
        radio_group_reason = (RadioGroup)layout.findViewById(R.id.radio_group_reason);
        radio_reason_0 = (RadioButton)layout.findViewById(R.id.radio_reason_0);
        radio_reason_1 = (RadioButton)layout.findViewById(R.id.radio_reason_1);
        radio_reason_2 = (RadioButton)layout.findViewById(R.id.radio_reason_2);
        edit_report_reason = (EditText)layout.findViewById(R.id.edit_report_reason);

        REASON_COPYRIGHT = radio_reason_2.getId();
        REASON_PUBLIC_ORDER = radio_reason_1.getId();
        REASON_OTHERS = radio_reason_0.getId();

        // The default is checked before the listener is registered, so this first check does not
        // run the listener, and the text field starts with whatever visibility the layout gives
        // it.
        radio_group_reason.check(REASON_OTHERS);
        radio_group_reason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // INVISIBLE rather than GONE keeps the field's space, so the dialog does not
                // change size when the reason changes.
                if(checkedId == REASON_OTHERS)
                    edit_report_reason.setVisibility(View.VISIBLE);
                else
                    edit_report_reason.setVisibility(View.INVISIBLE);
            }
        });

        setContent(layout);

        setTitle(snapshotDetailViewActivity.getString(R.string.title_report_snapshot));

        setPositiveButtonName(snapshotDetailViewActivity.getString(R.string.button_report));
    }

    @Override
    public void positiveAction() {
        showLoadingVIew();

        // If no button is checked, getCheckedRadioButtonId returns -1 and no branch matches, so
        // the report goes out with number 0 and null text.
        int reportReasonNumber = 0;
        String reportReasonString = null;

        if(radio_group_reason.getCheckedRadioButtonId() == REASON_OTHERS) {
            reportReasonNumber = 0;
            // Free text is sent only for "others", and it is not checked for emptiness.
            reportReasonString = edit_report_reason.getText().toString();
        }
        else if(radio_group_reason.getCheckedRadioButtonId() == REASON_PUBLIC_ORDER) {
            reportReasonNumber = 1;
            reportReasonString = null;
        }
        else if(radio_group_reason.getCheckedRadioButtonId() == REASON_COPYRIGHT) {
            reportReasonNumber = 2;
            reportReasonString = null;
        }

        new SnapshotManager().sendReportSnapshot(snapshotCard.getUuid().toString(), reportReasonNumber, reportReasonString)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading view is hidden so the user can retry from the still-open
                        // dialog.
                        ErrorHandler.logError(TAG, e);
                        ErrorHandler.showToast(snapshotDetailViewActivity.getString(R.string.message_report_fail));
                        hideLoadingView();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // Success feedback is left to the activity's reportSuccess, and the dialog
                        // is closed after it runs.
                        snapshotDetailViewActivity.reportSuccess();
                        dismissDialog();
                    }
                });
    }
}
