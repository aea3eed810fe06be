/*
 * Declares a Retrofit endpoint that posts a FeedbackParam body to feedback/ with an RT-ClientInfo
 * header and returns the wrapped result as an RxJava Flowable. The nested helper can supply that
 * header from the YxFudao config and then delegates to the interface method.
 */
package com.allalix.fudao.v4.api;

import com.allalix.fudao.v4.YxFudao;
import com.allalix.fudao.v4.api.entity.FeedbackParam;
import com.allalix.network.YxHttpResult;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface FeedbackService {

    @POST("feedback/")
    public abstract Flowable<YxHttpResult<Object>> reportFeedback(@Body FeedbackParam feedbackParam, @Header("RT-ClientInfo") String clientInfo);

    public static final class FeedbackServiceDefaults {
        @POST("feedback/")
        public static Flowable reportFeedback$default(FeedbackService feedbackService, FeedbackParam feedbackParam, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reportFeedback");
            }
            // Bit 2 marks the second argument, clientInfo, as omitted: mask 2 swaps in the
            // configured value, while mask 0 passes the caller's string through unchanged.
            if ((mask & 2) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            return feedbackService.reportFeedback(feedbackParam, clientInfo);
        }
    }
}
