/*
 * Declares Retrofit endpoints for a user's presence: going online and offline, sending heartbeats,
 * reporting network state and fetching an RTM token. Each sends an RT-ClientInfo header. online
 * and userHeartbeat also post a request body, while the other three send only the header. The
 * nested defaults class fills the header from YxFudao's config when a call omits it, and forwards
 * everything else to the interface method.
 */
package com.allalix.fudao.v4.api;

import com.allalix.fudao.v4.YxFudao;
import com.allalix.fudao.v4.api.entity.OnlineReq;
import com.allalix.fudao.v4.api.entity.OnlineResp;
import com.allalix.fudao.v4.api.entity.RtmTokenResp;
import com.allalix.fudao.v4.api.entity.UserHeartBeatReq;
import com.allalix.network.YxHttpResult;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UserStateService {

    /**
     * A GET with no body; the token is returned inside YxHttpResult as RtmTokenResp.
     */
    @GET("user/rtm-token")
    public abstract Flowable<YxHttpResult<RtmTokenResp>> getRtmToken(@Header("RT-ClientInfo") String clientInfo);

    @POST("user/offline")
    public abstract Flowable<YxHttpResult<Object>> offline(@Header("RT-ClientInfo") String clientInfo);

    @POST("user/online")
    public abstract Flowable<YxHttpResult<OnlineResp>> online(@Body OnlineReq onlineReq, @Header("RT-ClientInfo") String clientInfo);

    @POST("user/heartbeat")
    public abstract Flowable<YxHttpResult<Object>> userHeartbeat(@Body UserHeartBeatReq userHeartBeatReq, @Header("RT-ClientInfo") String clientInfo);

    /**
     * Takes only the header parameter, so the request carries no body argument from this method.
     */
    @POST("user/upload-network")
    public abstract Flowable<YxHttpResult<Object>> uploadNetwork(@Header("RT-ClientInfo") String clientInfo);

    /**
     * One static bridge per endpoint. The mask bit for clientInfo depends on where it sits among
     * that method's arguments.
     */
    public static final class UserStateServiceDefaults {
        @GET("user/rtm-token")
        public static Flowable getRtmToken$default(UserStateService userStateService, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRtmToken");
            }
            // Here clientInfo is the first and only argument, so its bit is 1, not 2 as in the
            // body-taking bridges; mask 1 reads the config.
            if ((mask & 1) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            return userStateService.getRtmToken(clientInfo);
        }

        @POST("user/offline")
        public static Flowable offline$default(UserStateService userStateService, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: offline");
            }
            // With mask 0 the given string is sent as is, and the config lookup is skipped
            // entirely.
            if ((mask & 1) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            return userStateService.offline(clientInfo);
        }

        @POST("user/online")
        public static Flowable online$default(UserStateService userStateService, OnlineReq onlineReq, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: online");
            }
            // online takes a body first, so clientInfo moves to position two and bit 2 selects it;
            // mask 1 would leave it unchanged.
            if ((mask & 2) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            return userStateService.online(onlineReq, clientInfo);
        }

        @POST("user/upload-network")
        public static Flowable uploadNetwork$default(UserStateService userStateService, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: uploadNetwork");
            }
            // Bit 1 again, since uploadNetwork has no body argument ahead of clientInfo.
            if ((mask & 1) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            return userStateService.uploadNetwork(clientInfo);
        }

        @POST("user/heartbeat")
        public static Flowable userHeartbeat$default(UserStateService userStateService, UserHeartBeatReq userHeartBeatReq, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userHeartbeat");
            }
            // Bit 2, matching online: the UserHeartBeatReq body occupies position one.
            if ((mask & 2) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            return userStateService.userHeartbeat(userHeartBeatReq, clientInfo);
        }
    }
}
