/*
 * Manages a user's presence by going online, sending heartbeats, going offline and fetching an RTM
 * token, with every call sending an RT-ClientInfo header. The nested helpers let callers omit that
 * header by filling it with YxFudao's configured device id, then delegate to the interface
 * methods.
 */
package com.allalix.fudao.api;

import com.allalix.fudao.YxFudao;
import com.allalix.fudao.api.entity.OnlineReq;
import com.allalix.fudao.api.entity.OnlineResp;
import com.allalix.fudao.api.entity.RtmTokenResp;
import com.allalix.fudao.api.entity.UserHeartBeatReq;
import com.allalix.network.YxHttpResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UserStateService {

    @POST("user/online")
    io.reactivex.b_2<YxHttpResult<OnlineResp>> online(@Body OnlineReq onlineReq, @Header("RT-ClientInfo") String deviceInfo);

    @POST("user/heartbeat")
    io.reactivex.b_2<YxHttpResult<Object>> userHeartbeat(@Body UserHeartBeatReq userHeartBeatReq, @Header("RT-ClientInfo") String deviceInfo);

    /**
     * offline and getRtmToken take no body, so the header value is their first and only argument.
     */
    @POST("user/offline")
    io.reactivex.b_2<YxHttpResult<Object>> offline(@Header("RT-ClientInfo") String deviceInfo);

    @GET("user/rtm-token")
    io.reactivex.b_2<YxHttpResult<RtmTokenResp>> getRtmToken(@Header("RT-ClientInfo") String deviceInfo);

    /**
     * Callers that omit optional arguments: a set bit in {@code defaultsMask} selects the default value.
     */
    final class DefaultImpls {
        /**
         * Bit 2 is the deviceInfo bit because the request body takes bit 1; mask 2 yields the
         * configured device id.
         */
        @POST("user/online")
        public static io.reactivex.b_2 online(UserStateService service, OnlineReq onlineReq, String deviceInfo, int defaultsMask, Object marker) {
            // Any non-null marker throws UnsupportedOperationException before a request is made.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: online");
            }
            return service.online(onlineReq, (defaultsMask & 2) != 0 ? YxFudao.INSTANCE.getConfig().getDeviceId() : deviceInfo);
        }

        /**
         * Because deviceInfo is the first argument here, its omitted bit is 1, not 2: mask 1 sends
         * the configured device id, while mask 2 leaves deviceInfo as passed.
         */
        @POST("user/offline")
        public static io.reactivex.b_2 offline(UserStateService service, String deviceInfo, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: offline");
            }
            return service.offline((defaultsMask & 1) != 0 ? YxFudao.INSTANCE.getConfig().getDeviceId() : deviceInfo);
        }

        @POST("user/heartbeat")
        public static io.reactivex.b_2 userHeartbeat(UserStateService service, UserHeartBeatReq userHeartBeatReq, String deviceInfo, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userHeartbeat");
            }
            return service.userHeartbeat(userHeartBeatReq, (defaultsMask & 2) != 0 ? YxFudao.INSTANCE.getConfig().getDeviceId() : deviceInfo);
        }

        /**
         * The same bit-1 rule as offline applies: getRtmToken(service, null, 1, null) sends the
         * configured device id, while a mask of 0 passes the null through as given.
         */
        @GET("user/rtm-token")
        public static io.reactivex.b_2 getRtmToken(UserStateService service, String deviceInfo, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRtmToken");
            }
            return service.getRtmToken((defaultsMask & 1) != 0 ? YxFudao.INSTANCE.getConfig().getDeviceId() : deviceInfo);
        }
    }
}
