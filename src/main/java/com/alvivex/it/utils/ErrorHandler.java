/*
 * Central logging and user-notice helpers, plus extraction of API error codes from Retrofit
 * failures. Verbose logs, debug logs and debug toasts depend on the shared isDebugable flag, while
 * error logs are always written. Toasts are posted to the Android main thread through RxJava, so
 * callers may invoke them from any thread.
 */
package com.alvivex.it.utils;

import android.util.Log;
import android.widget.Toast;

import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.models.api.ErrorBody;

import retrofit.RetrofitError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Handling occurred error
 */
public class ErrorHandler {

    /**
     * Mutable global switch read on each call, so changing it takes effect immediately.
     */
    public static boolean isDebugable = false;

    public static void logVerbose(String TAG, String s) {
        if (isDebugable) Log.v(TAG, s);
    }
    public static void logDebug(String TAG, String s) {
        if (isDebugable) Log.d(TAG, s);
    }
    public static void logError(String TAG, Throwable throwable) {
        Log.e(TAG, throwable.toString());
        throwable.printStackTrace();
    }
    public static void logError(String TAG, Throwable throwable, String message) {
        Log.e(TAG, message + "/cause: " + throwable.toString());
        throwable.printStackTrace();
    }

    public static void logError(String TAG, String s) {
        Log.e(TAG, s);
    }

    /**
     * The message is delivered on the main thread, where the Toast is created with the application
     * context.
     */
    public static void showToast(String message) {
        Observable.just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(m -> {
                    Toast toast = Toast.makeText(MyApplication.getAppContext(), message, Toast.LENGTH_SHORT);
                    toast.show();
                });
    }

    /**
     * The string resource is also resolved on the main thread, just before the toast is shown.
     */
    public static void showToast(int resId) {
        Observable.just(resId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rId -> {
                    Toast toast = Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(rId), Toast.LENGTH_SHORT);
                    toast.show();
                });
    }

    public static void showToastDebug(String message) {
        if (isDebugable) showToast("[Debug]\n" + message);
    }

    /**
     * Returns -1 unless the error is a non-network Retrofit error whose body parses as ErrorBody.
     * Any exception while reading the body, including a null result, is swallowed and keeps -1.
     */
    public static int getAPIErrorCode(Throwable error) {
        int code = -1;
        if (error instanceof RetrofitError && !((RetrofitError) error).isNetworkError()) {
            code = -1;
            try {
                ErrorBody errorBody = (ErrorBody) ((RetrofitError) error).getBodyAs(ErrorBody.class);
                code = errorBody.getCode();
            } catch (Exception e) { }
        }
        return code;
    }
}
