/*
 * Builds a Base64 authentication key wrapped in an RxJava Observable. getkey uses a guest key when
 * no user is given. For a signed-in user it defers the work to subscription: createAuthKey fetches
 * the account's token from AccountManager, and generator joins the id, current time, device id and
 * token.
 */
package com.alvivex.it.services.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Base64;

import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.User;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import java.util.Date;

import rx.Observable;
import rx.Subscriber;

/**
 * 인증 key를 생성합니다.
 */
public class AuthKeyGenerator {

    /**
     * Carries only a message; createAuthKey throws it for every failure while fetching the token.
     */
    public static class AuthenticationException extends Exception {
        public AuthenticationException(String msg) {
            super(msg);
        }
    }

    /**
     * AuthKey는 사용자ID:시간:기기ID:(서버에서 받은)인증토큰으로 생성합니다.
     */
    public static Observable<String> getkey(final Option<User> user) {
        if (user.isEmpty()) {
            // Observable.just builds the guest key as soon as getkey is called, so its timestamp
            // is fixed then, even if subscription happens later.
            return Observable.just(createGuestKey());
        } else {
            // The user key is built inside call, so nothing runs until subscription, and every new
            // subscription fetches the token and stamps the time again.
            return Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    try {
                        if (!subscriber.isUnsubscribed()) {
                            String authKey = createAuthKey(user.get());
                            subscriber.onNext(authKey);
                            subscriber.onCompleted();
                        }
                    } catch (Exception e) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(e);
                        }
                    }
                }
            });
        }
    }

    /**
     * 게스트 인증key는 고정값으로 합니다.
     */
    private static String createGuestKey() {
        // The result still changes between calls, because generator adds the current time and this
        // device's id to the fixed guest id and token.
        return generator("guest", "GUEST_TOKEN_PLACEHOLDER");
    }

    /**
     * 인증토큰 생성, 혹시 인증과정이 잘못되었을 경우 throw.
     */
    private static String createAuthKey(User user) throws AuthenticationException {
        // try to  get authToken
        String authToken;
        Account account = user.getAccount();

        try {
            // blockingGetAuthToken waits for the token, so subscribe off the main thread. The
            // final true asks the account manager to post a notification when the user must act.
            authToken = AccountManager.get(MyApplication.getAppContext())
                    .blockingGetAuthToken(account, "weplace_authtoken", true);

            if (authToken == null) {
                // This is thrown inside the try, so the catch below replaces it and callers always
                // get the generic message.
                throw new AuthenticationException("authkey is invalid");
            }
        }
        catch (Exception e) {
            ErrorHandler.logDebug("AuthKeyGenerator", e.toString());
            e.printStackTrace();
            throw new AuthenticationException("unknown problem occurs during create authkey");
        }

        return generator(user.getUserId().toString(), authToken);
    }

    private static String generator(String id, String token) {
        Date date = new Date();
        long time = date.getTime();
        String deviceId = MyApplication.getDeviceId_2();

        // With id "7", time 1000, device id "d" and token "t", the raw text is "7:1000:d:t";
        // NO_WRAP keeps the Base64 output on one line.
        String raw =id + ":" + time + ":" + deviceId + ":" + token;
        String encoded = Base64.encodeToString(raw.getBytes(), Base64.NO_WRAP);

        return encoded;
    }
}
