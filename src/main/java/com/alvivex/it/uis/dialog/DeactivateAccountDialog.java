/*
 * Shows a confirmation dialog for deactivating the current account. Its password field is hidden
 * when the user has no password. On confirm it checks the password, then passes the typed text to
 * the caller-supplied positiveAction function and runs the resulting request off the main thread.
 * Results are handled on the main thread: completion records an analytics event, shows a success
 * toast and closes the dialog, while an error hides the loading view and picks a toast by API
 * error code.
 */
package com.alvivex.it.uis.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.User;
import com.alvivex.it.uis.activity.SettingsActivity;
import com.alvivex.it.utils.ErrorHandler;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DeactivateAccountDialog extends ChocollitStyleDialog{

    String TAG = getClass().getName();

    User user;
    EditText edit_password;

    /**
     * Supplied by the caller, it turns the entered password into the request that deactivates the
     * account. If it is null, confirming does nothing and the dialog stays open.
     */
    Func1<String, Observable<String>> positiveAction;

    public DeactivateAccountDialog(Context context) {
        super(context);
    }

    public DeactivateAccountDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeactivateAccountDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeactivateAccountDialog(SettingsActivity context, AlertDialog dialog, User currentUser, Func1<String, Observable<String>> positiveAction) {
        super(context, dialog);

        this.user = currentUser;

        View layout = context.getLayoutInflater().inflate(R.layout.dialog_deactivate_account, null, false);
        this.edit_password = (EditText) layout.findViewById(R.id.edit_password_deactivate_account_dialog);

        setContent(layout);

        setTitle(context.getString(R.string.title_deactivate_account));

        // A user without a password sees no field, so getPassword returns the field's empty text
        // and that empty string is what reaches positiveAction.
        if(user.hasPassword() == false)
            edit_password.setVisibility(View.GONE);

        setPositiveButtonName(context.getString(R.string.button_deactivate));
        this.positiveAction = positiveAction;
    }

    @Override
    public void positiveAction() {
        String password = getPassword();

        // Only users with a password must type one; after the toast the dialog stays open for
        // another try.
        if(user.hasPassword() && password.isEmpty()) {
            ErrorHandler.showToast(getContext().getString(R.string.message_enter_your_password_to_deactivate));
            return;
        }

        if(positiveAction != null) {
            showLoadingVIew();

            // The request runs on a new thread and its callbacks come back on the main thread,
            // because they show toasts and change views.
            positiveAction.call(password)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        // Success is taken from completion; values delivered to onNext are
                        // ignored.
                        @Override
                        public void onCompleted() {
                            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_Settings, AnalyticsActor.Action_DeleteAccount, "");
                            ErrorHandler.showToast(getContext().getString(R.string.message_deactivate_success));
                            dismissDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoadingView();
                            ErrorHandler.logError(TAG, e);

                            int reason = ErrorHandler.getAPIErrorCode(e);

                            // 40403 is the code this branch treats as a wrong password. Every
                            // other value returned by getAPIErrorCode gets the server-failure
                            // message, and the dialog stays open either way.
                            switch(reason) {
                                // wrong password
                                case 40403 :
                                    ErrorHandler.showToast(getContext().getString(R.string.message_deactivate_fail_because_wrong_password));
                                    break;
                                default :
                                    ErrorHandler.showToast(getContext().getString(R.string.message_deactivate_fail_because_server));
                            }
                        }

                        @Override
                        public void onNext(String s) {

                        }
                    });
        }

    }

    private String getPassword() {
        return edit_password.getText().toString();
    }
}
