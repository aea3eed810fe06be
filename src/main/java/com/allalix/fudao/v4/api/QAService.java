/*
 * Declares two Retrofit POST endpoints for question-and-answer lessons. One creates a lesson and
 * yields a CreateQAResp; the other submits a CheckQAReq whose result payload is left untyped as
 * Object. Both send an RT-ClientInfo header. The nested defaults class fills that header from
 * YxFudao's config when the caller's mask marks it as omitted, and otherwise forwards the given
 * value.
 */
package com.allalix.fudao.v4.api;

import com.allalix.fudao.v4.YxFudao;
import com.allalix.fudao.v4.api.entity.CheckQAReq;
import com.allalix.fudao.v4.api.entity.CreateQAReq;
import com.allalix.fudao.v4.api.entity.CreateQAResp;
import com.allalix.network.YxHttpResult;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface QAService {

    @POST("qa/create-lesson")
    public abstract Flowable<YxHttpResult<CreateQAResp>> createQALesson(@Body CreateQAReq createQAReq, @Header("RT-ClientInfo") String clientInfo);

    @POST("qa/check")
    public abstract Flowable<YxHttpResult<Object>> checkQA(@Body CheckQAReq checkQAReq, @Header("RT-ClientInfo") String clientInfo);

    public static final class QAServiceDefaults {
        @POST("qa/check")
        public static Flowable checkQA$default(QAService qAService, CheckQAReq checkQAReq, String clientInfo, int mask, Object handler) {
            // A non-null handler fails the call at once with UnsupportedOperationException, before
            // the service is touched.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkQA");
            }
            if ((mask & 2) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            return qAService.checkQA(checkQAReq, clientInfo);
        }

        @POST("qa/create-lesson")
        public static Flowable createQALesson$default(QAService qAService, CreateQAReq createQAReq, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createQALesson");
            }
            // Bit 2 maps to clientInfo here too, so mask 2 or mask 3 both replace it with the
            // configured value.
            if ((mask & 2) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            return qAService.createQALesson(createQAReq, clientInfo);
        }
    }
}
