/*
 * Posts a FeedbackParam body to the feedback path with an RT-ClientInfo header; the nested helper
 * lets callers omit that header value and delegates to the interface method, which builds the
 * request.
 */
package com.allalix.fudao.api;

import com.allalix.fudao.YxFudao;
import com.allalix.fudao.api.entity.FeedbackParam;
import com.allalix.network.YxHttpResult;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface FeedbackService {

    @POST("feedback")
    io.reactivex.b_2<YxHttpResult<Object>> reportFeedback(@Body FeedbackParam feedbackParam, @Header("RT-ClientInfo") String deviceInfo);

    /**
     * Callers that omit optional arguments: a set bit in {@code defaultsMask} selects the default value.
     */
    final class DefaultImpls {
        @POST("feedback")
        public static io.reactivex.b_2 reportFeedback(FeedbackService service, FeedbackParam feedbackParam, String deviceInfo, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reportFeedback");
            }
            // Bit 2 marks deviceInfo as omitted: mask 2 sends the configured device id, mask 0
            // sends deviceInfo as given.
            return service.reportFeedback(feedbackParam, (defaultsMask & 2) != 0 ? YxFudao.INSTANCE.getConfig().getDeviceId() : deviceInfo);
        }
    }
}
