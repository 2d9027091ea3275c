/*
 * Tells a user who is not logged in that they must log in before registering a new snapshot.
 * Confirming closes the dialog and sends CreateSnapshotListActivity to login. Declining finishes
 * that activity, so the user leaves the screen instead of staying on it without logging in.
 */
package com.alvivex.it.uis.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import com.alvivex.it.R;
import com.alvivex.it.uis.activity.CreateSnapshotListActivity;

public class HaveToLoginToCreateSnapshotDialog extends ChocollitStyleDialog {

    String TAG = getClass().getName();

    CreateSnapshotListActivity createSnapshotListActivity;

    public HaveToLoginToCreateSnapshotDialog(Context context) {
        super(context);
    }

    public HaveToLoginToCreateSnapshotDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HaveToLoginToCreateSnapshotDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HaveToLoginToCreateSnapshotDialog(CreateSnapshotListActivity createSnapshotListActivity, AlertDialog dialog) {
        super(createSnapshotListActivity, dialog);
        this.createSnapshotListActivity = createSnapshotListActivity;

        setTitle("Chocollit 로그인");

        setContent("새로운 스냅샷을 등록하시려면 먼저 로그인 해야합니다.\n로그인 하시겠습니까?");

        setPositiveButtonName(createSnapshotListActivity.getString(R.string.button_login));
    }

    @Override
    public void positiveAction() {
        // The dialog is dismissed before navigating so it is not left open over the activity.
        dismissDialog();
        createSnapshotListActivity.goToLoginActivity();
    }

    /**
     * This calls neither dismissDialog nor the base negativeAction; it only finishes the activity.
     */
    @Override
    public void negativeAction() {
        createSnapshotListActivity.finish();
    }
}
