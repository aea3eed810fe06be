package com.allalix.network;

import okhttp3.Interceptor;

/**
 * 网络请求url处理拦截器
 */

public interface UrlInterceptor extends Interceptor {

}
