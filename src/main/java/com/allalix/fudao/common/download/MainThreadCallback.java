/*
 * Wraps a Downloader.Callback so results produced on the download pool thread are posted, in
 * order, to the Looper of the thread that created the wrapper. The wrapper must therefore be built
 * on a thread that has a Looper, such as the main thread.
 */
package com.allalix.fudao.common.download;

import android.os.Handler;

import com.allalix.fudao.exception.BaseException;

/**
 * 在主线程中回调Downloader.Callback，
 * 主线程可能因为UI操作阻塞， 因此尽量多进行轻量的处理
 */

public class MainThreadCallback implements Downloader.Callback {

    private Handler handler;
    private Downloader.Callback callback;

    public MainThreadCallback(Downloader.Callback pCallback) {
        // The no-argument Handler binds to the calling thread's Looper and throws if that thread
        // has none.
        handler = new Handler();
        callback = pCallback;
    }

    @Override
    public void onError(final BaseException pError) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(pError);
            }
        });
    }

    @Override
    public void onSuccess(final String pS) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(pS);
            }
        });
    }
}
