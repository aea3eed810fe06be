/*
 * Declares the presence calls: going online with an OnlineReq body, going offline, and fetching an
 * RTM token, each with an RT-ClientInfo header. DefaultImpls helpers resolve that header from
 * YxFudao's configuration when the caller omits it, then delegate to the interface method.
 */
package com.allalix.fudao.v3.api;

import com.allalix.fudao.v3.YxFudao;
import com.allalix.fudao.v3.api.entity.OnlineReq;
import com.allalix.fudao.v3.api.entity.OnlineResp;
import com.allalix.fudao.v3.api.entity.RtmTokenResp;
import com.allalix.network.YxHttpResult;

import io.reactivex.b;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UserStateService {

    @POST("user/online")
    b<YxHttpResult<OnlineResp>> goOnline(@Body OnlineReq param, @Header("RT-ClientInfo") String clientInfo);

    /**
     * Sends no body; the header is the only per-call input.
     */
    @POST("user/offline")
    b<YxHttpResult<Object>> goOffline(@Header("RT-ClientInfo") String clientInfo);

    @GET("user/rtm-token")
    b<YxHttpResult<RtmTokenResp>> getRtmToken(@Header("RT-ClientInfo") String clientInfo);

    /**
     * Default-argument helpers: a set bit in the mask replaces the client info with the configured one.
     */
    final class DefaultImpls {
        @GET("user/rtm-token")
        public static b getRtmToken(UserStateService service, String clientInfo, int mask, Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRtmToken");
            }
            // Here clientInfo is the first parameter, so its omitted flag is bit value 1: mask 1
            // sends the configured value, while mask 2 leaves the passed value in place.
            return service.getRtmToken((mask & 1) != 0 ? YxFudao.Companion.getConfig().getClientInfo() : clientInfo);
        }

        @POST("user/offline")
        public static b goOffline(UserStateService service, String clientInfo, int mask, Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: offline");
            }
            // Same bit-1 rule as getRtmToken, since goOffline also takes clientInfo first.
            return service.goOffline((mask & 1) != 0 ? YxFudao.Companion.getConfig().getClientInfo() : clientInfo);
        }

        @POST("user/online")
        public static b goOnline(UserStateService service, OnlineReq param, String clientInfo, int mask, Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: online");
            }
            // With the OnlineReq ahead of it, clientInfo moves to bit value 2 here; mask 1 on this
            // helper does not bring in the configured value.
            return service.goOnline(param, (mask & 2) != 0 ? YxFudao.Companion.getConfig().getClientInfo() : clientInfo);
        }
    }
}
