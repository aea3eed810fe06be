// Stand-in for DoraemonKit's OkHttp interceptor (dokitx 3.5 on Maven lacks it): the network monitor
// is not offered, so requests pass through unchanged.
package com.didichuxing.doraemonkit.kit.network.okhttp.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DoraemonInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
