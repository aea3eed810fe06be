/*
 * Logs each request and its response to logcat under the tag YxHttp at the level chosen by
 * setLevel; with NONE, the request passes straight on.
 */
package com.allalix.commonlog;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs the log uploads' HTTP traffic to logcat: nothing, the request and response lines, their
 * headers too, or the bodies as well.
 */
public class YxHttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    /**
     * volatile, so a setLevel from another thread applies to the next request.
     */
    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d("YxHttp", "--> " + request.method() + " " + request.url());
        // This relies on the enum's declaration order: HEADERS and BODY both log the request
        // headers, so reordering Level changes what gets logged.
        if (level.ordinal() >= Level.HEADERS.ordinal()) {
            Log.d("YxHttp", request.headers().toString());
        }
        if (level == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Log.d("YxHttp", buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        Log.d("YxHttp", "<-- " + response.code() + " " + response.request().url());
        if (level == Level.BODY && response.body() != null) {
            // peekBody copies at most 65536 bytes and leaves the body unread for the caller.
            Log.d("YxHttp", response.peekBody(64 * 1024).string());
        }
        return response;
    }
}
