/*
 * Declares two Retrofit POST calls, one creating a QA lesson and one checking a QA request, each
 * sending a request body plus an RT-ClientInfo header. The nested helpers supply the configured
 * device id for that header when a caller omits it, then call the interface methods, so the
 * request shape comes from the interface annotations.
 */
package com.allalix.fudao.api;

import com.allalix.fudao.YxFudao;
import com.allalix.fudao.api.entity.CheckQAReq;
import com.allalix.fudao.api.entity.CreateQAReq;
import com.allalix.fudao.api.entity.CreateQAResp;
import com.allalix.network.YxHttpResult;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface QAService {

    @POST("qa/create-lesson")
    io.reactivex.b_2<YxHttpResult<CreateQAResp>> createQALesson(@Body CreateQAReq createQAReq, @Header("RT-ClientInfo") String deviceInfo);

    @POST("qa/check")
    io.reactivex.b_2<YxHttpResult<Object>> checkQA(@Body CheckQAReq checkQAReq, @Header("RT-ClientInfo") String deviceInfo);

    /**
     * Callers that omit optional arguments: a set bit in {@code defaultsMask} selects the default value.
     */
    final class DefaultImpls {
        @POST("qa/check")
        public static io.reactivex.b_2 checkQA(QAService service, CheckQAReq checkQAReq, String deviceInfo, int defaultsMask, Object marker) {
            // A non-null marker is rejected at once; only the plain delegating path is supported.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkQA");
            }
            // The config is read on every call that has bit 2 set, so a device id changed later is
            // picked up by the next request.
            return service.checkQA(checkQAReq, (defaultsMask & 2) != 0 ? YxFudao.INSTANCE.getConfig().getDeviceId() : deviceInfo);
        }

        @POST("qa/create-lesson")
        public static io.reactivex.b_2 createQALesson(QAService service, CreateQAReq createQAReq, String deviceInfo, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createQALesson");
            }
            return service.createQALesson(createQAReq, (defaultsMask & 2) != 0 ? YxFudao.INSTANCE.getConfig().getDeviceId() : deviceInfo);
        }
    }
}
