/*
 * Declares one student feedback call that posts a FeedbackParam as the body with an RT-ClientInfo
 * header and returns b wrapping a YxHttpResult. The DefaultImpls helper picks between the given
 * header value and the configured client info, then calls the interface method.
 */
package com.allalix.fudao.v3.api;

import com.allalix.fudao.v3.YxFudao;
import com.allalix.fudao.v3.api.entity.FeedbackParam;
import com.allalix.network.YxHttpResult;

import io.reactivex.b;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface FeedbackService {
    /**
     * 学生反馈
     * @param param FeedbackParam
     * @return b<YxHttpResult<Object>>
     */
    @POST("feedback/")
    b<YxHttpResult<Object>> reportFeedback(@Body FeedbackParam param, @Header("RT-ClientInfo") String clientInfo);

    /**
     * Default-argument helpers: a set bit in the mask replaces the client info with the configured one.
     */
    final class DefaultImpls {
        @POST("feedback/")
        public static b reportFeedback(FeedbackService service, FeedbackParam param, String clientInfo, int mask, Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reportFeedback");
            }
            // Bit value 2 marks the clientInfo argument as omitted; mask 2 sends the configured
            // client info, mask 0 sends the passed value unchanged.
            return service.reportFeedback(param, (mask & 2) != 0 ? YxFudao.Companion.getConfig().getClientInfo() : clientInfo);
        }
    }
}
