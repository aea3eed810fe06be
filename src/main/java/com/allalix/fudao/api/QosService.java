/*
 * Uploads a list of QosMessage records by POST to a URL the caller supplies, sending a
 * Content-Encoding: gzip header and an Authorization header; the reply is typed as RtcTokenResp.
 */
package com.allalix.fudao.api;

import com.allalix.fudao.YxFudao;
import com.allalix.fudao.api.entity.QosMessage;
import com.allalix.fudao.api.entity.RtcTokenResp;
import com.allalix.network.YxHttpResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface QosService {

    @Headers("Content-Encoding:gzip")
    @POST
    io.reactivex.b_2<YxHttpResult<RtcTokenResp>> uploadQos(@Url String url, @Body List<QosMessage> qos, @Header("Authorization") String authorization);

    /**
     * Callers that omit optional arguments: a set bit in {@code defaultsMask} selects the default value.
     */
    final class DefaultImpls {
        @Headers("Content-Encoding:gzip")
        @POST
        public static io.reactivex.b_2 uploadQos(QosService service, String url, List qos, String authorization, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: uploadQos");
            }
            // Here the omitted bit is 4, which stands for the third argument. Mask 4 takes the
            // authorization from the configured token provider at call time. Bits 1 and 2 have no
            // effect, because url and qos have no default.
            return service.uploadQos(url, qos, (defaultsMask & 4) != 0 ? YxFudao.INSTANCE.getConfig().getTokenProvider().getAuthorization() : authorization);
        }
    }
}
