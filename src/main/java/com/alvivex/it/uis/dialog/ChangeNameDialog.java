/*
 * Lets the user rename their account from the settings screen. The constructor inflates an input
 * field into the shared dialog frame and shows the current name as a hint. positiveAction rejects
 * empty input with a toast; otherwise it sends the new name through User.changeName off the main
 * thread. On success the name returned by the call is pushed back to SettingsActivity and the
 * dialog closes; on failure the loading view is hidden so the user can try again.
 */
package com.alvivex.it.uis.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.User;
import com.alvivex.it.uis.activity.SettingsActivity;
import com.alvivex.it.utils.ErrorHandler;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangeNameDialog extends ChocollitStyleDialog {

    String TAG = getClass().getName();

    SettingsActivity settingsActivity;
    User user;

    EditText edit_change_name_dialog;

    public ChangeNameDialog(Context context) {
        super(context);
    }

    public ChangeNameDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeNameDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChangeNameDialog(SettingsActivity settingsActivity, AlertDialog dialog, User user) {
        super(settingsActivity, dialog);
        this.settingsActivity = settingsActivity;
        this.user = user;

        LayoutInflater inflater = settingsActivity.getLayoutInflater();
        // Inflated with no parent because setContent adds it to the base frame afterwards.
        View contentView = inflater.inflate(R.layout.dialog_change_name, null, false);

        edit_change_name_dialog = (EditText) contentView.findViewById(R.id.edit_change_name_dialog);
        // The current name is a hint, not text, so the field starts empty and an untouched field
        // fails the empty check in positiveAction.
        edit_change_name_dialog.setHint(user.getName());

        this.setContent(contentView);
        this.setTitle(settingsActivity.getString(R.string.title_change_name));
        this.setPositiveButtonName(settingsActivity.getString(R.string.button_change));
    }

    @Override
    public void positiveAction() {
        String newName = edit_change_name_dialog.getText().toString();

        // Only the exact empty string is rejected; a name made only of spaces passes and is sent.
        if (newName.equals("")) {
            ErrorHandler.showToast(settingsActivity.getString(R.string.message_enter_new_name));
        } else {
            showLoadingVIew();
            // The request runs on a new thread, and every callback is delivered on the main
            // thread, where views and toasts can be touched.
            user.changeName(newName)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoadingView();
                            ErrorHandler.logError(TAG, e, "changeName");
                            ErrorHandler.showToast(settingsActivity.getString(R.string.message_change_name_fail));
                        }

                        @Override
                        public void onNext(String s) {
                            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_Settings, AnalyticsActor.Action_ChangeName, "");
                            ErrorHandler.showToast(settingsActivity.getString(R.string.message_change_name_success));
                            dismissDialog();
                            // Updates the settings screen with the value emitted by changeName,
                            // not with the typed text.
                            settingsActivity.setName(s);
                        }
                    });
        }
    }
}
