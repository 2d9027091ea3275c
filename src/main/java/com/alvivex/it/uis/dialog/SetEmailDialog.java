/*
 * Asks for an email address during a Facebook sign-in, keeping the Facebook name and id given by
 * LoginActivity. Confirming validates the email and passes it, with the name, the provider
 * "facebook" and the id, to signInWithSocial, then closes the dialog. Cancelling runs the base
 * negative handling and then cancels the Facebook login on the activity.
 */
package com.alvivex.it.uis.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.alvivex.it.R;
import com.alvivex.it.actors.User;
import com.alvivex.it.uis.activity.LoginActivity;
import com.alvivex.it.utils.ErrorHandler;

public class SetEmailDialog extends ChocollitStyleDialog{

    String TAG = getClass().getName();
    User user;
    EditText edit_email_of_facebook;
    LoginActivity loginActivity;
    String facebookName;
    String facebookId;

    public SetEmailDialog(Context context) {
        super(context);
    }

    public SetEmailDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SetEmailDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SetEmailDialog(LoginActivity loginActivity, AlertDialog dialog, String facebookName, String facebookId) {
        super(loginActivity, dialog);

        this.loginActivity = loginActivity;
        this.facebookName = facebookName;
        this.facebookId = facebookId;


        View layout = loginActivity.getLayoutInflater().inflate(R.layout.dialog_set_email, null, false);
        this.edit_email_of_facebook = (EditText)layout.findViewById(R.id.edit_email_of_facebook);

        // Touches outside the dialog do not cancel it, so it is closed through its buttons rather
        // than by a stray tap.
        dialog.setCanceledOnTouchOutside(false);

        setContent(layout);

        setTitle("email 입력");

        setPositiveButtonName("입력");
    }

    @Override
    public void positiveAction() {
        String email = edit_email_of_facebook.getText().toString();
        // Emptiness is checked before format so that each case gets its own message. In both cases
        // the dialog stays open.
        if(email.equals(""))
            ErrorHandler.showToast("email을 입력해 주세요");
        else if(User.isValidEmail(email) == false)
            ErrorHandler.showToast("email형식이 아닙니다.");
        else {
            loginActivity.signInWithSocial(email, facebookName, "facebook", facebookId);
            dismissDialog();
        }
    }

    @Override
    public void negativeAction() {
        // The base class's negative handling runs first, then the pending Facebook login is
        // cancelled so the activity does not wait for an email.
        super.negativeAction();
        loginActivity.cancelFaceBookLogin();
    }
}
