/*
 * Fetches a url into the "res" cache on a background thread and reports the local path back on the
 * main thread. The cache name is derived from the url, so a file already present is reported
 * without a download. Bytes go to a ".part" file, which is renamed to the final name only after a
 * full read. A stopped or failed load therefore leaves no file that would later count as cached.
 */
package com.jalmetor.resource;

import android.os.Handler;
import android.os.Looper;

import com.jalmetor.network.BpServer;
import com.jalmetor.util.FileCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a resource into the client's resource cache (once an url) and says where the file is;
 * code 1 when it could not be written, 2 when the load was stopped.
 */
public class ResCacheLoadManager {
    /**
     * Written by terminationLoad on any thread and read by the download loop; volatile makes the
     * write visible to the loading thread.
     */
    private volatile boolean terminated;

    /** Told on the main thread: the file name, or null with a code. */
    public interface OnResLoaderFinishedListener {
        void onResLoadFinished(String fileName, int code);
    }

    public void load(final String url, final OnResLoaderFinishedListener listener) {
        new Thread("res-load") {
            @Override
            public void run() {
                File file = new File(FileCacheUtil.getCacheDir("res"), Integer.toHexString(url.hashCode())
                        + url.substring(Math.max(0, url.lastIndexOf('.'))).replaceAll("[^.A-Za-z0-9]", ""));
                int code = 0;
                if (!file.exists()) {
                    code = download(url, file);
                }
                // Code 0 means the file exists, from an earlier load or from this one.
                final String name = code == 0 ? file.getPath() : null;
                final int result = code;
                // The listener runs on the main looper, so it may touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResLoadFinished(name, result);
                    }
                });
            }
        }.start();
    }

    private int download(String url, File file) {
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BpServer.localized(url)).openConnection();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                // The flag is checked after each chunk is read, so a stop takes effect within one
                // 8 KB buffer.
                if (terminated) {
                    out.close();
                    in.close();
                    part.delete();
                    return 2;
                }
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            // A rename that fails reports code 1.
            return part.renameTo(file) ? 0 : 1;
        } catch (IOException e) {
            part.delete();
            return 1;
        }
    }

    /**
     * The flag is never cleared, so a later load on the same instance that needs a download also
     * returns code 2.
     */
    public void terminationLoad() {
        terminated = true;
    }
}
