package com.jalmetor.core;

import android.os.Handler;
import android.os.Looper;

import com.jalmetor.network.AsyncResult;

/**
 * Receives the result of a background request on the main thread: a success goes to
 * handleSuccessResult, anything else to handleFailureResult.
 */
public abstract class AsyncHandler {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void handleSuccessResult(AsyncResult result);

    public abstract void handleFailureResult(AsyncResult result);

    public void sendResult(final AsyncResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess()) {
                    handleSuccessResult(result);
                } else {
                    handleFailureResult(result);
                }
            }
        });
    }
}
