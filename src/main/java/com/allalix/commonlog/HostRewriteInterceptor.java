/*
 * Redirects each request to the host configured for its "LogTag" header: it looks up that tag's
 * UrlConfig, picks the test or release URL by YxLogger's debug flag, swaps in only the scheme and
 * host, and removes the header before sending.
 */
package com.allalix.commonlog;

import android.net.Uri;

import com.allalix.commonlog.upload.UrlConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HostRewriteInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String lefTag = request.header("LogTag");
        // Every request must carry a LogTag registered through addUrlConfig; otherwise the lookup
        // returns null and the next line throws.
        UrlConfig urlConfig = YxLogger.getInstance().getRegistry().getUrlConfig(lefTag);

        Uri url = Uri.parse(YxLogger.getInstance().debug ? urlConfig.getTestUrl() : urlConfig.getReleaseUrl());

        // Starting from the original URL keeps its path and query; https and a fixed host are used
        // when the configured URL has no scheme or host.
        HttpUrl.Builder httpUrl = request.url().newBuilder();
        httpUrl.scheme(url.getScheme()==null?"https":url.getScheme());
        httpUrl.host(url.getHost()==null?"logserver.example":url.getHost());
        //get new resetUrl
        HttpUrl resetUrl = httpUrl.build();
        Request.Builder newBuilder = request.newBuilder();
        // The header is only routing data for this interceptor, so it is removed before the
        // request goes out.
        newBuilder.removeHeader("LogTag");
        newBuilder.url(resetUrl);
        return chain.proceed(newBuilder.build());
    }
}
