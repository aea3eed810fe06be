/*
 * Process-wide holder for debug tooling: a lazily created single instance whose methods build
 * network interceptors for request inspection and keep an H5 door callback set by the caller.
 */
package com.allalix.kit;

import android.app.Application;
import android.content.Context;

import com.readystatesoftware.chuck.ChuckInterceptor;

import okhttp3.Interceptor;

/**
 *  main kit object.
 */

public class Kit {

    private H5DoorCallBack h5DoorCallBack;

    private static Kit instance;

    /**
     * The instance is created on the first call and the same one is returned after that.
     */
    public static Kit getInstance() {
        if (instance == null) {
            instance = new Kit();
        }
        return instance;
    }

    /**
     * 初始化debug、doorkit集成工具
     */
    public void initKit(Application application, BaseKit baseKit) {

    }

    /**
     * 初始化各个组件app
     */
    public void initKitApp(Application application) {

    }

    public Interceptor createChuckInterceptor(Context context, String BASE_URL) {
        // Passing the application context keeps the interceptor from holding on to the caller's
        // context, such as an activity.
        return new ChuckInterceptor(context.getApplicationContext());
    }

    /**
     * A new interceptor is built on each call; nothing is cached here.
     */
    public com.facebook.stetho.okhttp3.StethoInterceptor createStethoInitializer() {
        return new com.facebook.stetho.okhttp3.StethoInterceptor();
    }

    public void setH5DoorCallBack(H5DoorCallBack h5DoorCallBack) {
        this.h5DoorCallBack = h5DoorCallBack;
    }

    public interface H5DoorCallBack {
    }
}
