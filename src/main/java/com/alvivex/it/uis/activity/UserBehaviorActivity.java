/*
 * Base for screens that track the signed-in user. onCreate subscribes on the main thread to the
 * application's user stream, and each emission updates a cached id, name and photo file name
 * before calling the subclass's onUserChanged. onRestart compares that cache with
 * MyApplication.getCurrentUser(). It calls onUserChanged when the id differs, or onUserInfoChanged
 * when only the name or photo changed. The subscription is kept in a composite that onDestroy
 * clears.
 */
package com.alvivex.it.uis.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.User;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.UUID;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public abstract class UserBehaviorActivity extends FragmentActivity {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * clear() unsubscribes the members but keeps the composite usable, so onCreate can clear it
     * and add again.
     */
    private CompositeSubscription subToUserBehavior = Subscriptions.from(Subscriptions.empty());

    /**
     * Cache of the last user seen, used by onRestart to detect changes; None with empty strings
     * means no user.
     */
    private Option<UUID> currentUserId = Option.None();
    private String currentUserPhotoFileName = "";
    private String currentUserName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subToUserBehavior.clear();
        // subscribe for user behavior
        Subscription subToUser = MyApplication.getUserBehavior()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Option<User>>() {
                    @Override
                    public void call(Option<User> userOpt) {
                        // The cache is updated before the hook runs, so the subclass and later
                        // onRestart checks see the new user.
                        setCurrentUser(userOpt);
                        onUserChanged(userOpt);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ErrorHandler.logError(TAG, throwable);
                        ErrorHandler.showToastDebug("onError 에서 error 발생");
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                    }
                });
        subToUserBehavior.add(subToUser);
    }

    private void setCurrentUser(Option<User> user) {
        if (user.isDefined()) {
            currentUserId = Option.Some(user.get().getUserId());
            currentUserPhotoFileName = user.get().getPhotoFileName();
            currentUserName = user.get().getName();
        } else {
            currentUserId = Option.None();
            currentUserPhotoFileName = "";
            currentUserName = "";
        }
    }

    abstract void onUserChanged(Option<User> user);

    @Override
    protected void onRestart() {
        super.onRestart();

        // 현재 유저와 MyApplication의 유저가 다르면 onUserChanged 호출
        Option<User> applicationUser = MyApplication.getCurrentUser();
        // Both sides map "no user" to "Empty", so none versus none counts as unchanged, while a
        // logout turns an id versus "Empty" into a change.
        String currentUserIdString = currentUserId.isDefined() ? currentUserId.get().toString() : "Empty";
        String newUserIdString = applicationUser.isDefined() ? applicationUser.get().getUserId().toString() : "Empty";
        if (!currentUserIdString.equals(newUserIdString)) {
            setCurrentUser(applicationUser);
            onUserChanged(applicationUser);
        } else if (applicationUser.isDefined() && (
                !currentUserName.equals(applicationUser.get().getName()) ||
                        !currentUserPhotoFileName.equals(applicationUser.get().getPhotoFileName()))) {
            // Reached only for the same defined user whose name or photo file name differs;
            // onUserInfoChanged is called instead of onUserChanged.
            setCurrentUser(applicationUser);
            onUserInfoChanged(applicationUser.get());
        }
    }

    /**
     * Empty by default; override it to react to name or photo changes that are not a switch of
     * user.
     */
    public void onUserInfoChanged(User newUser) {
    }

    @Override
    protected void onStart() {
        ErrorHandler.logDebug(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        ErrorHandler.logDebug(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes from the user stream, so onUserChanged is no longer called from it for this
        // screen.
        subToUserBehavior.clear();
    }
}
