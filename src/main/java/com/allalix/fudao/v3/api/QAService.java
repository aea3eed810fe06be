/*
 * Declares the question-check call, which posts a CheckQAReq with an RT-ClientInfo header and
 * returns b wrapping a YxHttpResult; DefaultImpls.checkQA resolves the header value before
 * delegating to that method.
 */
package com.allalix.fudao.v3.api;

import com.allalix.fudao.v3.YxFudao;
import com.allalix.fudao.v3.api.entity.CheckQAReq;
import com.allalix.network.YxHttpResult;

import io.reactivex.b;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface QAService {
    /**
     * 疑问检测
     */
    @POST("qa/check")
    b<YxHttpResult<Object>> checkQA(@Body CheckQAReq param, @Header("RT-ClientInfo") String clientInfo);

    /**
     * Default-argument helpers: a set bit in the mask replaces the client info with the configured one.
     */
    final class DefaultImpls {
        @POST("qa/check")
        public static b checkQA(QAService service, CheckQAReq param, String clientInfo, int mask, Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkQA");
            }
            // Only the bit with value 2 is tested, so mask 3 still sends the configured client
            // info and mask 1 sends the passed value.
            return service.checkQA(param, (mask & 2) != 0 ? YxFudao.Companion.getConfig().getClientInfo() : clientInfo);
        }
    }
}
