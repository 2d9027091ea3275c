// Stand-in for Google Play services' PendingResult: a call whose result comes later. The work is
// done on the waiting thread by await(), or on a new thread by setResultCallback, which then hands
// the result to the callback on the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class PendingResult<R extends Result> {
    private final Callable<R> work;

    public PendingResult(Callable<R> work) {
        this.work = work;
    }

    public R await() {
        try {
            return work.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            R result = await();
            mainHandler.post(() -> callback.onResult(result));
        }).start();
    }
}
