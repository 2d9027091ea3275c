/*
 * Collects the old password and a new one typed twice, checks them locally and asks
 * User.changePassword to apply the change. positiveAction runs its checks in a fixed order and
 * stops at the first failure with a toast, so each tap reports only one problem. Input that passes
 * shows the loading view and sends the request off the main thread. The result comes back on the
 * main thread: success closes the dialog, and failure hides the loading view and keeps the typed
 * values.
 */
package com.alvivex.it.uis.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.alvivex.it.R;
import com.alvivex.it.actors.User;
import com.alvivex.it.uis.activity.SettingsActivity;
import com.alvivex.it.utils.ErrorHandler;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePasswordDialog extends ChocollitStyleDialog {
    String TAG = getClass().getName();

    SettingsActivity settingsActivity;
    User user;

    EditText edit_old_password;
    EditText edit_new_password;
    EditText edit_new_password2;

    public ChangePasswordDialog(Context context) {
        super(context);
    }

    public ChangePasswordDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangePasswordDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChangePasswordDialog(SettingsActivity settingsActivity, AlertDialog dialog, User user) {
        super(settingsActivity, dialog);
        this.settingsActivity = settingsActivity;
        this.user = user;

        LayoutInflater inflater = settingsActivity.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_change_password, null, false);

        edit_old_password = (EditText) contentView.findViewById(R.id.edit_old_password);
        edit_new_password = (EditText) contentView.findViewById(R.id.edit_new_password);
        edit_new_password2 = (EditText) contentView.findViewById(R.id.edit_new_password2);

        this.setContent(contentView);
        this.setTitle(settingsActivity.getString(R.string.title_change_password));
        this.setPositiveButtonName(settingsActivity.getString(R.string.button_change));
    }

    @Override
    public void positiveAction() {
        String oldPassword = edit_old_password.getText().toString();
        String newPassword = edit_new_password.getText().toString();
        String newPassword2 = edit_new_password2.getText().toString();

        // The checks run in this order: old password empty, new password empty,
        // User.isValidPassword rejects the new one, confirmation differs. For example, old "abc"
        // with an empty new field shows the enter-new-password message even if the confirmation is
        // also wrong.
        if (oldPassword.equals("")) {
            ErrorHandler.showToast(settingsActivity.getString(R.string.message_please_enter_old_password));
        } else if (newPassword.equals("")) {
            ErrorHandler.showToast(settingsActivity.getString(R.string.message_please_enter_new_password));
        } else if (User.isValidPassword(newPassword) == false) {
            ErrorHandler.showToast(settingsActivity.getString(R.string.message_password_is_too_short));
        } else if (newPassword.equals(newPassword2) == false) {
            ErrorHandler.showToast(settingsActivity.getString(R.string.message_wrong_new_password_confirm));
        } else {
            showLoadingVIew();
            user.changePassword(oldPassword, newPassword)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Void>() {
                        @Override
                        public void onCompleted() {
                        }

                        // The dialog stays open with its fields intact, so the user can correct
                        // them and tap again.
                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.logError(TAG, e, "changePassword");
                            ErrorHandler.showToast(settingsActivity.getString(R.string.message_change_password_fail));
                            hideLoadingView();
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            ErrorHandler.showToast(settingsActivity.getString(R.string.message_change_password_success));
                            dismissDialog();
                        }
                    });
        }
    }
}
