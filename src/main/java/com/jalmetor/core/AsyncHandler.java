package com.jalmetor.core;

import com.jalmetor.network.AsyncResult;

/** Receives the result of a background request, on the main thread. */
public interface AsyncHandler {
    void handleSuccessResult(AsyncResult result);

    void handleFailureResult(AsyncResult result);
}
