/*
 * Runs an email login form, an email sign-up form and Facebook or Google+ sign-in on one screen. A
 * ViewFlipper switches among children 0, 1 and 2. Every route ends the same way: a GCM
 * registration id is fetched, and the server call runs on a new thread. Back on the main thread,
 * the returned AccountInfo goes through createIntentUpdatingAccount and then updateAccountManager.
 * verifyRegistrationAndSetCurrentUser then looks the user up by email before finishWithSuccess.
 * The flags facebookSignInButtonClicked and googleSignInButtonClicked let session and connection
 * callbacks continue into a server sign-in only once a sign-in was started here. The Facebook
 * UiLifecycleHelper and the GoogleApiClient follow the activity's lifecycle calls.
 */
package com.alvivex.it.uis.activity;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.alvivex.it.R;
import com.alvivex.it.actors.AnalyticsActor;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.User;
import com.alvivex.it.models.domain.AccountInfo;
import com.alvivex.it.models.domain.Device;
import com.alvivex.it.models.domain.SocialAccount;
import com.alvivex.it.services.api.APIClient;
import com.alvivex.it.services.authentication.AccountAuthenticator;
import com.alvivex.it.uis.dialog.SetEmailDialog;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.JsonHelper;
import com.alvivex.it.utils.Option;

import java.util.ArrayList;
import java.util.Arrays;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Extends AccountAuthenticatorActivity so the bundle given to setAccountAuthenticatorResult goes
 * back to the account-system request that opened this screen. The activity also serves as its own
 * GoogleApiClient connection and failure listener.
 */
public class LoginActivity extends AccountAuthenticatorActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * getClass() is used, so a subclass would log and send analytics under its own simple name.
     */
    private final String TAG = this.getClass().getSimpleName();

    @Bind(R.id.btn_x_login) ImageButton btn_x_login;

    @Bind(R.id.scroll_view_login) View scroll_view_login;
    @Bind(R.id.part_full_height_view_login) View part_full_height_view_login;
    /**
     * Largest measured height of scroll_view_login so far. It starts at 0, so the first focus
     * change after layout always applies a height.
     */
    int viewHeight = 0;

    @Bind(R.id.view_flipper_login) ViewFlipper view_flipper_login;
    @Bind(R.id.view_loading_login) View view_loading_login;

    @Bind(R.id.edit_email_sign_up_page) EditText edit_email_sign_up_page;
    @Bind(R.id.message_email_sign_up_page) TextView message_email_sign_up_page;
    @Bind(R.id.edit_password_sign_up_page) EditText edit_password_sign_up_page;
    @Bind(R.id.message_password_sign_up_page) TextView message_password_sign_up_page;
    @Bind(R.id.edit_password_confirm_sign_up_page) EditText edit_password_confirm_sign_up_page;
    @Bind(R.id.message_password_confirm_sign_up_page) TextView message_password_confirm_sign_up_page;
    @Bind(R.id.edit_name_sign_up_page) EditText edit_name_sign_up_page;
    @Bind(R.id.btn_ok_sign_up_page) Button btn_ok_sign_up_page;

    @Bind(R.id.edit_email_login_page) EditText edit_email_login_page;
    @Bind(R.id.edit_password_login_page) EditText edit_password_login_page;
    @Bind(R.id.btn_ok_login_page) Button btn_ok_login_page;

    /**
     * Request code passed to startIntentSenderForResult for the Google+ resolution and matched
     * again in onActivityResult.
     */
    private static final int REQUESTCODE_SIGN_IN_GOOGLE_PLUS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks the annotated views up
        // in it.
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        // text watcher
        edit_email_login_page.addTextChangedListener(textWatcherLogin);
        // Both login fields share one watcher, so editing either one re-evaluates the login
        // button.
        edit_password_login_page.addTextChangedListener(textWatcherLogin);

        edit_email_sign_up_page.addTextChangedListener(textWatcherSignUp);
        edit_password_sign_up_page.addTextChangedListener(textWatcherSignUp);
        // The name field gets no watcher because an empty name is allowed; signUp derives one from
        // the email.
        edit_password_confirm_sign_up_page.addTextChangedListener(textWatcherSignUp);

        // Pressing the keyboard action on the password field submits only when both login fields
        // are non-empty. Returning false leaves the event marked as not handled.
        edit_password_login_page.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(checkOkButtonAndChangeLoginPage())
                    login();
                return false;
            }
        });

        // The action key on the name field submits only when the full sign-up validation passes.
        edit_name_sign_up_page.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(checkOkButtonAndChangeSignUpPage())
                    signUp();
                return false;
            }
        });

        //페이스북 객체 생성
        setFaceBookLogin();
        // The client is built but not connected here. The Google half of clearSocialAccountSession
        // therefore does nothing at this point, because the client is not yet connected.
        setGoogleLogin();

        // 페이스북 구글글래 세션 초기화
        clearSocialAccountSession();

        // 페이스북 사용에 필요한 UIHelper 객체확인
        facebookUIHelper = new UiLifecycleHelper(this, facebookSessionCallback);
        // facebookSessionCallback is a field initializer, so it already exists when the helper is
        // built. Its state changes reach onSessionStateChange.
        facebookUIHelper.onCreate(savedInstanceState);

        // 완료 버튼 체크
        checkOkButtonAndChangeLoginPage();
        // Sets both confirm buttons to their enabled or grey state for the current field contents
        // before any typing happens.
        checkOkButtonAndChangeSignUpPage();

    }

    /**
     * Heights are read on focus change because they are 0 before layout. For example, a first call
     * that measures 1200 stores 1200 and gives part_full_height_view_login that height. A later
     * call measuring 900 leaves both unchanged, since viewHeight only grows.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(scroll_view_login.getHeight() > viewHeight) {
            viewHeight = scroll_view_login.getHeight();
            ErrorHandler.showToastDebug("높이는 : " + viewHeight);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, viewHeight);
            part_full_height_view_login.setLayoutParams(lp);
        }
    }

    // FaceBook Login 관련
    private LoginButton btn_facebook_login;
    private LoginButton btn_sign_up_with_facebook;
    private UiLifecycleHelper facebookUIHelper;
    private void setFaceBookLogin() {
        btn_sign_up_with_facebook = (LoginButton) findViewById(R.id.btn_sign_up_with_facebook);
        btn_sign_up_with_facebook.setReadPermissions(Arrays.asList("email"));

        btn_facebook_login = (LoginButton) findViewById(R.id.btn_facebook_login);
        btn_facebook_login.setReadPermissions(Arrays.asList("email"));
    }


    // 구글플러스 로그인 관련
    private GoogleApiClient googleApiClient;
    private boolean googleApiIntentInProgress;
    private ConnectionResult googleApiConnectionResult;
    /**
     * Builds a client that requests the Plus API and login scope. onStart connects it and onStop
     * disconnects it.
     */
    private void setGoogleLogin() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();
    }



    @OnClick(R.id.btn_x_login)
    public  void finishActivity() {
        // 로그인 페이지 끄기
        finish();
    }

    @OnClick(R.id.btn_sign_up_with_email)
    public  void goToSignUpPage() {
        view_flipper_login.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_right_to_left_in_slow));
        view_flipper_login.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_right_to_left_out_slow));
        // goToSignUpPage shows child 1, goToLoginPage child 2 and backToMainPage child 0. The
        // animations are reloaded on every call.
        view_flipper_login.setDisplayedChild(1);
    }

    @OnClick(R.id.btn_go_to_login_page)
    public  void goToLoginPage() {
        // Of the three flipper moves, only this one sends an analytics event.
        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_GoToLoginPage, "");
        view_flipper_login.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_right_to_left_in_slow));
        view_flipper_login.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_right_to_left_out_slow));
        view_flipper_login.setDisplayedChild(2);
    }


    /**
     * Set when the Facebook session reaches OPENING and cleared once an opened state starts the
     * server sign-in.
     */
    private boolean facebookSignInButtonClicked = false;
    /**
     * Set by a Google+ button tap and cleared when onConnected uses it or the resolution activity
     * returns without RESULT_OK.
     */
    private boolean googleSignInButtonClicked = false;

    @OnClick({R.id.btn_back_sign_up_page, R.id.btn_back_login})
    public  void backToMainPage() {
        // Left-to-right animations mirror the forward moves, so going back slides the other way.
        view_flipper_login.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_left_to_right_in_slow));
        view_flipper_login.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_left_to_right_out_slow));
        view_flipper_login.setDisplayedChild(0);
    }

    @OnClick({R.id.btn_sign_up_with_google_plus, R.id.btn_google_plus_login})
    public  void clickButtonGooglePlusLogin() {
        ErrorHandler.logDebug(TAG, "clicked google plus login button");
        // While the client is still connecting, the tap is only logged. Otherwise the flag is set
        // and resolveSignInError runs. If no resolvable failure has been stored yet, nothing
        // visible happens now, and the flag makes the next onConnectionFailed resolve or the next
        // onConnected sign in.
        if(!googleApiClient.isConnecting()) {
            googleSignInButtonClicked = true;
            resolveSignInError();
        }else {
            ErrorHandler.logDebug(TAG, "oops. google api client is still connecting");
        }
    }

    @OnClick(R.id.btn_show_policy_login)
    public void showPolicy(){
        // The Intent uses the application context, but startActivity is called on this activity.
        Intent intent = new Intent(getApplicationContext(), SettingsPolicyActivity.class);
        startActivity(intent);
    }

    public void cancelFaceBookLogin(){
        // Only hides the loading overlay; no session or flag is reset here.
        view_loading_login.setVisibility(View.GONE);
    }

    // 로그인 처리 관련
    @OnClick(R.id.btn_ok_login_page)
    public void login() {

        // Field texts and device values are copied into locals before the async chain, so the
        // lambdas use the values as they were at submit time.
        String email = edit_email_login_page.getText().toString();
        String password = edit_password_login_page.getText().toString();
        String devName = MyApplication.getDeviceName();
        String devOS = MyApplication.getDeviceOS();
        String devID = MyApplication.getDeviceId_2();

        // The overlay stays visible until success finishes the activity or one of the failure
        // branches hides it.
        view_loading_login.setVisibility(View.VISIBLE);

        // flatMap makes the sign-in call wait for the GCM id. subscribeOn runs both upstream steps
        // on a new thread, and observeOn moves the result and error callbacks to the main thread,
        // where they touch views.
        MyApplication.getGCMRegistrationId()
                .flatMap(gcmId -> {
                    return new APIClient(Option.None()).callSecure.signIn(email, password, devName, devOS, devID, gcmId);
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> {
                            // The account is written to AccountManager before the user is looked
                            // up by the same email, so the write always precedes verification.
                            Intent updatingAccount = createIntentUpdatingAccount(email, userInfo);
                            updateAccountManager(updatingAccount);
                            if (verifyRegistrationAndSetCurrentUser(email, userInfo.isFirstTime)) {
                                AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_LoginWithEmail, AnalyticsActor.Label_Success);
                                finishWithSuccess();
                            } else {
                                AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_LoginWithEmail, AnalyticsActor.Label_Fail);
                                view_loading_login.setVisibility(View.GONE);
                                ErrorHandler.logError(TAG, "verification account failed");
                                ErrorHandler.showToast(getString(R.string.message_login_fail_unknown_reason));
                            }
                        },
                        error -> {
                            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_LoginWithEmail, AnalyticsActor.Label_Fail);
                            view_loading_login.setVisibility(View.GONE);
                            ErrorHandler.logError(TAG, error);
                            // The toast text adds the API error code taken from the error.
                            ErrorHandler.showToast(getString(R.string.message_login_fail_wrong_password_or_server_error) + " 에러코드 : " + ErrorHandler.getAPIErrorCode(error));
                        });
    }



    @OnClick(R.id.btn_ok_sign_up_page)
    public void signUp() {
        String email = edit_email_sign_up_page.getText().toString();
        // The password is read from the confirm field. The button and the editor action only
        // submit after checkOkButtonAndChangeSignUpPage has found it equal to the password field.
        String password = edit_password_confirm_sign_up_page.getText().toString();
        String name = edit_name_sign_up_page.getText().toString();
        String devName = MyApplication.getDeviceName();
        String devOS = MyApplication.getDeviceOS();
        String devID = MyApplication.getDeviceId_2();
        String lang = MyApplication.getLanguage();

        // If the Name Field is Empty, Set It As The ID
        if(name.equals("")){
            int i = email.indexOf("@");
            name = email.substring(0, i);
        }
        // name is reassigned above, so it cannot be captured by the lambda; this effectively final
        // copy is used instead.
        final String finalName = name;

        view_loading_login.setVisibility(View.VISIBLE);

        MyApplication.getGCMRegistrationId()
                .flatMap(gcmId -> {
                    // Unlike login, sign-up also sends the app language.
                    return new APIClient(Option.None()).callSecure.signUp(email, password, finalName, devName, devOS, devID, gcmId, lang);
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> {
                            Intent updatingAccount = createIntentUpdatingAccount(email, userInfo);
                            updateAccountManager(updatingAccount);
                            if (verifyRegistrationAndSetCurrentUser(email, userInfo.isFirstTime)) {
                                AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_SignUpWithEmail, AnalyticsActor.Label_Success);
                                finishWithSuccess();
                            } else {
                                AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_SignUpWithEmail, AnalyticsActor.Label_Fail);
                                view_loading_login.setVisibility(View.GONE);
                                ErrorHandler.logError(TAG, "verification account failed");
                                ErrorHandler.showToast(getString(R.string.message_signup_fail_unknown_reason));
                            }
                        },
                        error -> {
                            AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_SignUpWithEmail, AnalyticsActor.Label_Fail);
                            view_loading_login.setVisibility(View.GONE);
                            ErrorHandler.logError(TAG, error);
                            // Unlike login, this failure toast carries no error code.
                            ErrorHandler.showToast(getString(R.string.message_signup_fail_server_error));
                        });
    }


    // 로그인 성공시 처리
    private void finishWithSuccess() {
        hideKeyBoard();
        // setResult without data replaces the result Intent set by updateAccountManager, so the
        // caller sees RESULT_OK with no data. The account details go back through
        // setAccountAuthenticatorResult instead.
        setResult(RESULT_OK);
        finish();
    }

    // Login Button 체크
    private TextWatcher textWatcherLogin = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkOkButtonAndChangeLoginPage();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Enabled only when both fields are non-empty, with no format check. For example, email a with
     * an empty password returns false and shows the grey background. The returned flag also gates
     * the editor-action submit.
     */
    private boolean checkOkButtonAndChangeLoginPage() {
        if(!edit_email_login_page.getText().toString().equals("") && !edit_password_login_page.getText().toString().equals("")) {
            btn_ok_login_page.setEnabled(true);
            btn_ok_login_page.setBackgroundResource(R.drawable.rounded_rectangle_red_bottom);
            return true;
        }else{
            btn_ok_login_page.setEnabled(false);
            btn_ok_login_page.setBackgroundResource(R.drawable.rounded_rectangle_gray_150_bottom);
            return false;
        }
    }



    // Sign Up Button 체크
    private TextWatcher textWatcherSignUp = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkOkButtonAndChangeSignUpPage();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private boolean checkOkButtonAndChangeSignUpPage() {

        // Email and password rules come from User. Confirmation starts false and becomes true only
        // when the confirm field is non-empty and equal to the password field.
        boolean emailCheck = User.isValidEmail(edit_email_sign_up_page.getText().toString());
        boolean passwordCheck = User.isValidPassword(edit_password_sign_up_page.getText().toString());
        boolean passwordConfirmCheck = false;
        // Because of this length guard, an empty confirm field stays false even when the password
        // field is also empty.
        if(edit_password_confirm_sign_up_page.length() > 0) {
            if(edit_password_confirm_sign_up_page.getText().toString().equals(edit_password_sign_up_page.getText().toString()))
                passwordConfirmCheck = true;
            else
                passwordConfirmCheck = false;
        }

        // 이메일 경고창 띄우기
        if((!edit_email_sign_up_page.getText().toString().isEmpty()) && (!emailCheck))
            message_email_sign_up_page.setVisibility(View.VISIBLE);
        else
            message_email_sign_up_page.setVisibility(View.GONE);

        // 비밀번호 경고창 띄우기
        if((!edit_password_sign_up_page.getText().toString().isEmpty()) && (!passwordCheck))
            message_password_sign_up_page.setVisibility(View.VISIBLE);
        else
            message_password_sign_up_page.setVisibility(View.GONE);

        // 비밀번호 확인 경고창 띄우기
        if((!edit_password_confirm_sign_up_page.getText().toString().isEmpty()) && (!passwordConfirmCheck))
            message_password_confirm_sign_up_page.setVisibility(View.VISIBLE);
        else
            message_password_confirm_sign_up_page.setVisibility(View.GONE);

        // 확인 버튼 활성화
        if(emailCheck && passwordCheck && passwordConfirmCheck) {
            // Enabled only when all three checks pass; the same result is returned for the editor
            // action.
            btn_ok_sign_up_page.setEnabled(true);
            btn_ok_sign_up_page.setBackgroundResource(R.drawable.rounded_rectangle_red_bottom);
            return true;
        }else{
            btn_ok_sign_up_page.setEnabled(false);
            btn_ok_sign_up_page.setBackgroundResource(R.drawable.rounded_rectangle_gray_150_bottom);
            return false;
        }
    }


    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The token of any view attached to this window works; btn_x_login is just a convenient
        // one.
        imm.hideSoftInputFromWindow(btn_x_login.getWindowToken(), 0);
    }

    // back button 눌렀을 때
    @Override
    public void onBackPressed() {
        // On child 1 or 2, Back returns to child 0 instead of closing the activity.
        if(view_flipper_login.getDisplayedChild() != 0)
            backToMainPage();
        else
            super.onBackPressed();
    }



    // 페이스북 로그인시
    private void signInWithFaceBook(Session session) {
        view_loading_login.setVisibility(View.VISIBLE);

        // Fetches the logged-in user's profile with the session's token. Work continues in the
        // callback once the request completes.
        Request.newMeRequest(session, new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser user, Response response) {
                try{
                    // A profile without an email property opens SetEmailDialog with the name and
                    // id instead of calling the server here.
                    if (user.getProperty("email") == null) {
                        String name =  user.getName();
                        String id = user.getId();
                        ErrorHandler.logDebug(TAG, "sign in with facebook");
                        ErrorHandler.logDebug(TAG, "no email");
                        ErrorHandler.logDebug(TAG, "name: " + name);
                        ErrorHandler.logDebug(TAG, "id: " + id);
                        // Alert 창 띄우기
                        AlertDialog alert = new AlertDialog.Builder(LoginActivity.this).create();
                        SetEmailDialog dialogView = new SetEmailDialog(LoginActivity.this,alert, name, id);
                        alert.setView(dialogView);
                        alert.show();
                    }else{
                        final String email = user.getProperty("email").toString();
                        String name =  user.getName();
                        String id = user.getId();
                        ErrorHandler.logDebug(TAG, "sign in with facebook");
                        ErrorHandler.logDebug(TAG, "email: " + email);
                        ErrorHandler.logDebug(TAG, "name: " + name);
                        ErrorHandler.logDebug(TAG, "id: " + id);
                        signInWithSocial(email, name, "facebook", id);
                    }
                }catch(Exception e) {
                    ErrorHandler.logError(TAG, e);
                }
            }
        }).executeAsync();
    }



    // 구글플러스 로그인시
    private void signInWithGooglePlus() {
        // Called only from onConnected once a button tap has set googleSignInButtonClicked.
        view_loading_login.setVisibility(View.VISIBLE);
        ErrorHandler.logDebug(TAG, "sign in with google");

        String name;
        String id;

        // google email
        String email = Plus.AccountApi.getAccountName(googleApiClient);
        ErrorHandler.logDebug(TAG, "email: " + email);

        // google name and id
        if(Plus.PeopleApi.getCurrentPerson(googleApiClient) != null) {
            Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
            id = currentPerson.getId();

            if (currentPerson.hasDisplayName()) {
                name = currentPerson.getDisplayName();

            } else {
                final int i = email.indexOf("@");
                // The fallback takes the part of the email before @, the same way signUp does.
                name = email.substring(0, i);
            }
            ErrorHandler.logDebug(TAG, "name: " + name);

            signInWithSocial(email, name, "google", id);

        }else {
            view_loading_login.setVisibility(View.GONE);
            ErrorHandler.logError(TAG, "google person object is null");
            ErrorHandler.showToast(getString(R.string.message_login_fail_google_plus));
        }
    }


    /**
     * type is compared with "facebook" and "google" below. Any other value still signs in, but
     * sends no analytics event.
     */
    public void signInWithSocial(String email, String name, String type, String socialId) {
        String devName = MyApplication.getDeviceName();
        String devOS = MyApplication.getDeviceOS();
        String devID = MyApplication.getDeviceId_2();

        MyApplication.getGCMRegistrationId()
                .flatMap(gcmId -> {
                    return new APIClient(Option.None()).callSecure.signInWithSocial(email, name, type, socialId, devName, devOS, devID, gcmId);
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> {
                            Intent updatingAccount = createIntentUpdatingAccount(email, userInfo);
                            updateAccountManager(updatingAccount);
                            if (verifyRegistrationAndSetCurrentUser(email, userInfo.isFirstTime)) {
                                if (type.equals("facebook")) {
                                    // On child 0 a social success is logged as sign-up, and on
                                    // other children as login. For example, a Google+ tap from
                                    // child 2 logs LoginWithGooglePlus.
                                    if (view_flipper_login.getDisplayedChild() == 0)
                                        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_SignUpWithFacebook, AnalyticsActor.Label_Success);
                                    else
                                        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_LoginWithFacebook, AnalyticsActor.Label_Success);
                                } else if (type.equals("google")) {
                                    if (view_flipper_login.getDisplayedChild() == 0)
                                        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_SignUpWithGooglePlus, AnalyticsActor.Label_Success);
                                    else
                                        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_LoginWithGooglePlus, AnalyticsActor.Label_Success);
                                }
                                finishWithSuccess();
                            } else {
                                if (type.equals("facebook")) {
                                    if (view_flipper_login.getDisplayedChild() == 0)
                                        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_SignUpWithFacebook, AnalyticsActor.Label_Fail);
                                    else
                                        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_LoginWithFacebook, AnalyticsActor.Label_Fail);
                                } else if (type.equals("google")) {
                                    if (view_flipper_login.getDisplayedChild() == 0)
                                        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_SignUpWithGooglePlus, AnalyticsActor.Label_Fail);
                                    else
                                        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_LoginWithGooglePlus, AnalyticsActor.Label_Fail);
                                }
                                view_loading_login.setVisibility(View.GONE);
                                // Social sessions are cleared on failure so the next tap starts a
                                // fresh provider login. For Google this disconnects and reconnects
                                // the client.
                                clearSocialAccountSession();
                                ErrorHandler.logError(TAG, "verification account failed");
                                // The same failure message is used for both provider types.
                                ErrorHandler.showToast(getString(R.string.message_login_fail_facebook_unkown_reason));
                            }
                        },
                        error -> {
                            if (type.equals("facebook")) {
                                if (view_flipper_login.getDisplayedChild() == 0)
                                    AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_SignUpWithFacebook, AnalyticsActor.Label_Fail);
                                else
                                    AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_LoginWithFacebook, AnalyticsActor.Label_Fail);
                            } else if (type.equals("google")) {
                                if (view_flipper_login.getDisplayedChild() == 0)
                                    AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_SignUpWithGooglePlus, AnalyticsActor.Label_Fail);
                                else
                                    AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_LoginWithGooglePlus, AnalyticsActor.Label_Fail);
                            }
                            view_loading_login.setVisibility(View.GONE);
                            // The server-error branch also clears the social sessions, for the
                            // same reason as the verification failure above.
                            clearSocialAccountSession();
                            ErrorHandler.logError(TAG, error);
                            ErrorHandler.showToast(getString(R.string.message_login_fail_facebook_server_error) + " 에러코드 : " + ErrorHandler.getAPIErrorCode(error));
                        });
    }


    // 계정 관련
    private Intent createIntentUpdatingAccount(String email, AccountInfo accountInfo) {
        // Packs the account name, type, token and user details as extras. updateAccountManager
        // reads them back under the same keys, and the whole bundle also becomes the authenticator
        // result.
        final Intent res = new Intent();
        res.putExtra(AccountManager.KEY_ACCOUNT_NAME, email);
        res.putExtra(AccountManager.KEY_ACCOUNT_TYPE, AccountAuthenticator.ACCOUNT_TYPE);
        res.putExtra(AccountManager.KEY_AUTHTOKEN, accountInfo.authToken);
        res.putExtra("key_user_id", accountInfo.uuid);
        res.putExtra("key_user_name", accountInfo.name);
        res.putExtra("key_user_photo", accountInfo.photoFileName);
        res.putExtra("key_user_password_changed_at", accountInfo.passwordChangedAt);
        // Both lists are read back with getSerializableExtra and cast to ArrayList, so they must
        // be put as serializable ArrayLists.
        res.putExtra("key_user_social_accounts", accountInfo.socialAccounts);
        res.putExtra("key_user_devices", accountInfo.devices);

        return res;
    }

    private void updateAccountManager(Intent intent) {
        final String accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        final Account account = new Account(accountName, intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE));
        final AccountManager mAccountManager = AccountManager.get(getBaseContext());
        String authtoken = intent.getStringExtra(AccountManager.KEY_AUTHTOKEN);
        // Fixed token type under which the auth token is stored.
        final String authtokenType = "weplace_authtoken";
        final String userId = intent.getStringExtra("key_user_id");
        final String userName = intent.getStringExtra("key_user_name");
        final String userPhoto = intent.getStringExtra("key_user_photo");
        // getLongExtra returns 0 when the extra is missing, so the stored string is then "0".
        final Long passwordChangedAt = intent.getLongExtra("key_user_password_changed_at", 0L);
        final ArrayList<SocialAccount> socialAccounts = (ArrayList<SocialAccount>)intent.getSerializableExtra("key_user_social_accounts");
        final ArrayList<Device> devices =  (ArrayList<Device>)intent.getSerializableExtra("key_user_devices");

        // Creating the account on the device and setting the auth token we got
        mAccountManager.addAccountExplicitly(account, null, null);
        mAccountManager.setAuthToken(account, authtokenType, authtoken);
        mAccountManager.setUserData(account, "key_user_id", userId);
        mAccountManager.setUserData(account, "key_user_name", userName);
        mAccountManager.setUserData(account, "key_user_photo", userPhoto);
        mAccountManager.setUserData(account, "key_user_password_changed_at", passwordChangedAt.toString());
        // AccountManager user data holds only strings, so both lists are stored as JSON.
        mAccountManager.setUserData(account, "key_user_social_accounts", JsonHelper.toJson(socialAccounts));
        mAccountManager.setUserData(account, "key_user_devices", JsonHelper.toJson(devices));
        // Marks the account syncable for the authenticator's content authority and turns on
        // automatic sync.
        ContentResolver.setIsSyncable(account, AccountAuthenticator.CONTENT_AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(account, AccountAuthenticator.CONTENT_AUTHORITY, true);

        // Return the result to the authenticator response
        setAccountAuthenticatorResult(intent.getExtras());

        // Setting the result to the intent and we are done
        setResult(RESULT_OK, intent);
    }

    /**
     * Returns false when no registered user exists for the email. Otherwise it copies the server's
     * first-time flag onto that user and makes it the current user.
     */
    private boolean verifyRegistrationAndSetCurrentUser(String email, boolean isFirstTime) {
        User thisUser = MyApplication.getRegisteredUser(email);
        if(thisUser == null)
            return false;
        else {
            ErrorHandler.logDebug(TAG, "set current user: " + thisUser);

            // isFirstTime 설정
            thisUser.setFirstTime(isFirstTime);
            MyApplication.setUser(Option.Some(thisUser));
            return true;
        }
    }

    private void clearSocialAccountSession() {
        // Closes and clears both the active Facebook session and any session reopened from the
        // token cache.
        Session session = Session.getActiveSession();
        Session cacheSession = Session.openActiveSessionFromCache(MyApplication.getAppContext());
        if (session != null) {
            session.closeAndClearTokenInformation();
            ErrorHandler.logDebug(TAG, "active session is closed");
        }
        if (cacheSession != null) {
            cacheSession.closeAndClearTokenInformation();
            ErrorHandler.logDebug(TAG, "cached session is cloded");
        }
        // The Google account is cleared only when connected. Disconnecting and reconnecting then
        // makes the next connection start without the cleared default account.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(googleApiClient);
            googleApiClient.disconnect();
            googleApiClient.connect();
        }
    }




    // facebook session
    private Session.StatusCallback facebookSessionCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };

    /**
     * The OPENING check reads session.getState(), while the opened check reads the state
     * parameter. A typical sequence is OPENING, which sets the flag, then OPENED, which clears the
     * flag and calls signInWithFaceBook exactly once.
     */
    private void onSessionStateChange(Session session, final SessionState state, Exception exception) {
        ErrorHandler.logDebug(TAG, "onSessionStateChange: " + session);

        if(exception != null)
            ErrorHandler.logError(TAG, exception);

        // Remember that a Facebook login was started, so only that login continues once the session opens
        if (session.getState() == SessionState.OPENING) {
            facebookSignInButtonClicked = true;
        } else if (facebookSignInButtonClicked && state.isOpened()) {
            // Reset the flag now that we got back the authorization result and continue
            facebookSignInButtonClicked = false;
            ErrorHandler.logDebug(TAG, "Logged in...");

            signInWithFaceBook(session);

        }
    }


    // google plug session
    @Override
    public void onConnected(Bundle connectedHint) {
        ErrorHandler.logDebug(TAG, "google api connected: " + connectedHint);
        // A connection without a pending tap, such as the one onStart opens, is not used to sign
        // in. The default account is cleared and the client reconnects instead.
        if(googleSignInButtonClicked) {
            googleSignInButtonClicked = false;
            signInWithGooglePlus();
        } else {
            Plus.AccountApi.clearDefaultAccount(googleApiClient);
            googleApiClient.disconnect();
            googleApiClient.connect();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects right away after any suspension cause.
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        ErrorHandler.logDebug(TAG, "google api on connection failed: " + result);
        // While a resolution activity is running, new failures are ignored, so its stored result
        // is not replaced mid-flow.
        if (!googleApiIntentInProgress) {

            // Store the ConnectionResult for later usage
            googleApiConnectionResult = result;

            // Without a pending tap the result is only stored; the next tap passes it to
            // resolveSignInError.
            if (googleSignInButtonClicked) {
                // The user has already clicked 'sign in' so we attempt to resolve all
                // errors until the user is signed in, or they cancel.
                resolveSignInError();
            }
        }
    }

    private void resolveSignInError() {

        // Does nothing when no failure is stored or the stored one has no resolution.
        if (googleApiConnectionResult != null && googleApiConnectionResult.hasResolution()) {
            try {
                googleApiIntentInProgress = true;
                // The resolution activity's result comes back in onActivityResult with
                // REQUESTCODE_SIGN_IN_GOOGLE_PLUS.
                startIntentSenderForResult(googleApiConnectionResult.getResolution().getIntentSender(), REQUESTCODE_SIGN_IN_GOOGLE_PLUS, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // If the intent cannot be sent, the in-progress flag is cleared and the client
                // connects again, so a fresh failure can be stored.
                googleApiIntentInProgress = false;
                googleApiClient.connect();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Every result is forwarded to the Facebook helper first, so its login result reaches
        // facebookSessionCallback whatever the request code.
        facebookUIHelper.onActivityResult(requestCode, responseCode, data);

        if(requestCode == REQUESTCODE_SIGN_IN_GOOGLE_PLUS) {
            // A result other than RESULT_OK clears the tap flag, so the later onConnected does not
            // sign in.
            if(responseCode != RESULT_OK)
                googleSignInButtonClicked = false;

            googleApiIntentInProgress = false;

            // Reconnects unless a connection is already in progress, so the resolved account can
            // now connect.
            if(!googleApiClient.isConnecting())
                googleApiClient.connect();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Connects on every start, which pairs with the disconnect in onStop; analytics logs each
        // start.
        googleApiClient.connect();
        AnalyticsActor.sendEvent(TAG, AnalyticsActor.Category_LoginActivity, AnalyticsActor.Action_startActivity, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Facebook helper is told about every lifecycle step this activity passes through,
        // from here down to onSaveInstanceState.
        facebookUIHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        facebookUIHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(googleApiClient.isConnected())
            googleApiClient.disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        facebookUIHelper.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the helper save its session state into the same bundle that onCreate later passes
        // to facebookUIHelper.onCreate.
        facebookUIHelper.onSaveInstanceState(outState);
    }
}
