package com.alvivex.it.uis.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.User;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;
import com.alvivex.it.viewmodels.BaseViewModel;

import java.util.UUID;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * {@link BaseViewModel}을 상속받는 ViewModel를 만들고, 해당 ViewModel을 사용하는 Activity에 상속시킵니다.
 * 해당 Activity는 화면이 회전되거나 잦은 이동에 따른 ViewModel의 Data 보존이 필요한 경우에 사용합니다.
 * <p>
 * ViewModel의 초기화는 Activity의 onCreate 생명주기에서 일어나며, ViewModel의 구독은 Activity의 onStart 생명주기에서 일어납니다.
 * ViewModel의 구독 해제는 Activity의 onStop 생명주기에서 일어납니다.
 */

public abstract class UserBehaviorActivityWithViewModel<T extends BaseViewModel> extends FragmentActivity {
    private final String TAG = getClass().getSimpleName();

    /**
     * Bundle key under which onSaveInstanceState stores the ViewModel and onCreate reads it back.
     */
    private final String KEY_VIEWMOEL = "key_viewmodel";

    private T viewModel;
    private Subscription subToUserBehavior = Subscriptions.empty();
    private CompositeSubscription subToViewModel = Subscriptions.from(Subscriptions.empty());

    private Option<UUID> currentUserId = Option.None();

    /**
     * 사용하는 ViewModel의 객체를 불러옵니다.
     * <p>
     * 생성방법(최초호출 시):
     * {@link #createNewViewModel()}의 오버라이딩을 통해 초기화된 객체 생성
     *
     * @return {@link BaseViewModel}을 상속받는 객체
     */
    public T getViewModel() {
        if (viewModel == null) {
            viewModel = createNewViewModel();
        }

        return viewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ErrorHandler.logDebug(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // After a rotation or process restore the saved ViewModel is reused, so its data survives.
        // A new one is created when there is no bundle or no entry under the key.
        if (savedInstanceState != null) {
            T savedViewmodel = savedInstanceState.getParcelable(KEY_VIEWMOEL);

            if (savedViewmodel != null) {
                viewModel = savedViewmodel;
            } else {
                viewModel = createNewViewModel();
            }
        } else {
            viewModel = createNewViewModel();
        }

        // This subscription lives from onCreate to onDestroy, unlike the ViewModel bindings, which
        // live from onStart to onStop. Each emission re-initializes the ViewModel, records the
        // user id and then notifies the subclass, in that order.
        subToUserBehavior = MyApplication.getUserBehavior()
                .subscribe(userOpt -> {
                            getViewModel().initialize(userOpt);
                            currentUserId = userOpt.map(user -> user.getUserId());
                            onUserChanged(userOpt);
                        },
                        error -> ErrorHandler.logError(TAG, error),
                        () -> {
                        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Option<User> applicationUser = MyApplication.getCurrentUser();

        String currentUserIdString;
        if (currentUserId.isDefined()) {
            currentUserIdString = currentUserId.get().toString();
        } else {
            currentUserIdString = "Empty";
        }

        // Both sides are turned into strings, with "Empty" standing for None, so None equals None.
        // A UUID string never reads "Empty", so a logged-in user never matches the logged-out
        // case. onUserChanged fires only when the user actually differs from the last one seen.
        if (!(currentUserIdString.equals(applicationUser.isDefined() ? applicationUser.get().getUserId().toString() : "Empty"))) {
            currentUserId = applicationUser.map(user -> user.getUserId());
            onUserChanged(applicationUser);
        }
    }

    @Override
    protected void onStart() {
        ErrorHandler.logDebug(TAG, "onStart");
        super.onStart();

        // Clearing first drops the bindings made on an earlier onStart, so they do not pile up
        // across start/stop cycles.
        subToViewModel.clear();
        subToViewModel = bindViewModel(getViewModel());
    }

    @Override
    protected void onStop() {
        ErrorHandler.logDebug(TAG, "onStop");
        super.onStop();

        // Bindings are active only while the Activity is visible. The ViewModel itself and the
        // user subscription remain.
        subToViewModel.clear();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // T must be Parcelable for this call to compile.
        outState.putParcelable(KEY_VIEWMOEL, getViewModel());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        ErrorHandler.logDebug(TAG, "onDestroy");
        super.onDestroy();

        // Ends the subscription made in onCreate.
        subToUserBehavior.unsubscribe();
    }

    /**
     * <p>
     * Activity에서 ViewModel을 사용하기 위해 필요한 기본 설정값들을 정의합니다.
     * Activity의 onCreate에서 호출되는 코드 영역입니다.
     *
     * @return 사용할 ViewModel의 객체
     */
    abstract T createNewViewModel();

    /**
     * <p>
     * ViewModel과 Activity를 바인딩합니다.
     * 즉, Activity에서 ViewModel이 사용될 수 있도록 구독(Subscription) 및 이벤트(onNext(), onCompleted() 등)의 처리를 설정합니다.
     * 구독(Subscription)'들'을 반환해야 하므로 {@link CompositeSubscription}을 사용합니다. 편의를 위해
     * {@code rx.subscriptions.Subscriptions.from(subscription...)}을 사용하면 하나로 모아서 반환할 수 있습니다.
     * Activity의 onStart에서 호출되는 코드 영역입니다.
     *
     * @param viewModel 바인딩할 ViewModel의 객체
     * @return 바인딩하여 생긴 구독(Subscription)들
     */
    abstract CompositeSubscription bindViewModel(T viewModel);

    /**
     * Login Data가 변경되면 호출됩니다.
     * onCreate에서 구독한 UserBehavior가 값을 내보낼 때와, {@link #onRestart()}에서 현재 사용자가 바뀐 것을 확인했을 때 불립니다.
     *
     * @param user login 되었다면 user data, 아니라면 None
     */
    abstract void onUserChanged(Option<User> user);
}
