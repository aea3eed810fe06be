/*
 * Wraps a progress listener so each update from the download thread is posted to the Looper of the
 * thread that created the wrapper, which must have a Looper.
 */
package com.allalix.fudao.common.download;

import android.os.Handler;

/**
 * 在主线程中进行回调
 */

public class MainThreadProgressListener implements Downloader.OnDownloadingListener {

    private Downloader.OnDownloadingListener listener;
    private Handler handler;

    public MainThreadProgressListener(Downloader.OnDownloadingListener pListener) {
        handler = new Handler();
        listener = pListener;
    }

    @Override
    public void onProgress(final long pTotalRead, final long pContentLength) {
        // One message is posted per chunk read, so with 2 KB chunks a large download queues many
        // posts on the receiving thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(pTotalRead, pContentLength);
            }
        });
    }
}
