/*
 * Base fragment that follows the application-wide user state: from onCreate until onDestroy it
 * receives every Option<User> emitted by MyApplication's user behavior and passes it to the
 * subclass hook onUserAuthBehavior.
 */
package com.alvivex.it.uis.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.User;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public abstract class AuthenticatedFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();

    private CompositeSubscription subscriptions = Subscriptions.from(Subscriptions.empty());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Subscription subToUser = MyApplication.getUserBehavior()
                .subscribe(
                        (Option<User> userOpt) -> {
                            onUserAuthBehavior(userOpt);
                        },
                        error -> {
                            ErrorHandler.logError(TAG, error);
                        },
                        () -> {
                        });
        subscriptions.add(subToUser);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes the user subscription, so subclasses get no callbacks after
        // destruction; stream errors are only logged and completion is ignored.
        subscriptions.clear();
    }

    /**
     * Called once per emitted value; an empty Option must be handled as well as a present user.
     */
    abstract void onUserAuthBehavior(Option<User> userOpt);
}
