/*
 * Confirms leaving the snapshot create or edit screen. The constructor picks the title and message
 * by mode and labels the positive button. positiveAction records an analytics event, closes the
 * dialog and finishes the host activity.
 */
package com.alvivex.it.uis.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;

public class CancelCreateSnapshotDialog extends ChocollitStyleDialog {

    String TAG = getClass().getName();

    Activity activity;

    public CancelCreateSnapshotDialog(Context context) {
        super(context);
    }

    public CancelCreateSnapshotDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CancelCreateSnapshotDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor stores the activity, so positiveAction works only on dialogs built
     * through it; isEditMode true selects the editing strings, false the creating ones.
     */
    public CancelCreateSnapshotDialog(Activity activity, AlertDialog dialog, boolean isEditMode) {
        super(activity, dialog);
        this.activity = activity;
        if (isEditMode) {
            this.setContent(activity.getString(R.string.are_you_sure_to_exit_editing_snapshot));
            this.setTitle(activity.getString(R.string.exit_editing_snapshot));
        } else {
            this.setContent(activity.getString(R.string.are_you_sure_to_exit_creating_snapshot));
            this.setTitle(activity.getString(R.string.exit_creating_snapshot));
        }

        this.setPositiveButtonName(activity.getString(R.string.exit));
    }

    @Override
    public void positiveAction() {
        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_CreateSnapshotActivity,
                AnalyticsActor.Action_CancelCreateSnapshot, "");
        // The dialog window is closed first, before its activity is finished.
        dismissDialog();
        activity.finish();
    }
}
