/*
 * Declares the classroom calls: joining the room and its RTC channel, leaving, heartbeats,
 * fetching an RTC token and role info, and opening or closing the microphone. Each is a POST under
 * room/ whose request object is the body and whose clientInfo is sent as the RT-ClientInfo header.
 * Replies come back as b wrapping a YxHttpResult of the listed type. DefaultImpls holds one static
 * helper per call that fills in an omitted client info from YxFudao's configuration, then invokes
 * the matching interface method on the given service, so every helper draws on that one configured
 * value.
 */
package com.allalix.fudao.v3.api;

import com.allalix.fudao.v3.YxFudao;
import com.allalix.fudao.v3.api.entity.JoinRoomReq;
import com.allalix.fudao.v3.api.entity.JoinRoomResp;
import com.allalix.fudao.v3.api.entity.JoinRtcReq;
import com.allalix.fudao.v3.api.entity.LeaveRoomReq;
import com.allalix.fudao.v3.api.entity.MicOperateResp;
import com.allalix.fudao.v3.api.entity.RoomHeartBeatReq;
import com.allalix.fudao.v3.api.entity.RoomHeartBeatResp;
import com.allalix.fudao.v3.api.entity.RtcTokenReq;
import com.allalix.fudao.v3.api.entity.RtcTokenResp;
import com.allalix.fudao.v3.api.entity.UserRoleInfoReq;
import com.allalix.fudao.v3.api.entity.UserRoleInfoResp;
import com.allalix.network.YxHttpResult;

import io.reactivex.b;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RoomService {

    /**
     * RTC join room
     * @param param JoinRtcReq 加入RTC房间请求参数
     * @return b<YxHttpResult<Object>>
     */
    @POST("room/join-rtc")
    b<YxHttpResult<Object>> joinRtcRoom(@Body JoinRtcReq param, @Header("RT-ClientInfo") String clientInfo);

    /**
     * Join room
     * @param param JoinRoomReq 加入房间请求参数
     * @return b<YxHttpResult<JoinRoomResp>>
     */
    @POST("room/join")
    b<YxHttpResult<JoinRoomResp>> joinRoom(@Body JoinRoomReq param, @Header("RT-ClientInfo") String clientInfo);

    /**
     * 离开教室
     * @param param LeaveRoomReq
     * @return b<YxHttpResult<Object>>
     */
    @POST("room/leave")
    b<YxHttpResult<Object>> leaveRoom(@Body LeaveRoomReq param, @Header("RT-ClientInfo") String clientInfo);

    /**
     * Room heartbeat
     * @param param RoomHeartBeatReq 心跳请求参数
     * @return b<YxHttpResult<RoomHeartBeatResp>>
     */
    @POST("room/heartbeat")
    b<YxHttpResult<RoomHeartBeatResp>> roomHeartbeat(@Body RoomHeartBeatReq param, @Header("RT-ClientInfo") String clientInfo);

    /**
     * 获取rtc连接token
     * @param rtcTokenReq token请求参数
     * @return b<YxHttpResult<RtcTokenResp>>
     */
    @POST("room/rtc-token")
    b<YxHttpResult<RtcTokenResp>> getRtcToken(@Body RtcTokenReq rtcTokenReq,
                                              @Header("RT-ClientInfo") String clientInfo);

    /**
     * 获取用户角色信息
     * @param userRoleInfoReq 用户信息请求参数
     * @return b<YxHttpResult<UserRoleInfoResp>>
     */
    @POST("room/user-info")
    b<YxHttpResult<UserRoleInfoResp>> getUserInfoByRtc(@Body UserRoleInfoReq userRoleInfoReq,
                                              @Header("RT-ClientInfo") String clientInfo);

    /**
     * 打开麦克风
     * @param req 参数
     * @return b<YxHttpResult<Object>>
     */
    @POST("room/open-mc")
    b<YxHttpResult<Object>> openMic(@Body MicOperateResp req, @Header("RT-ClientInfo") String clientInfo);

    /**
     * 关闭麦克风
     * @param req 参数
     * @return b<YxHttpResult<Object>>
     */
    @POST("room/close-mc")
    b<YxHttpResult<Object>> closeMic(@Body MicOperateResp req, @Header("RT-ClientInfo") String clientInfo);

    /**
     * Default-argument helpers: a set bit in the mask replaces the client info with the configured one.
     */
    final class DefaultImpls {
        @POST("room/close-mc")
        public static b closeMic(RoomService service, MicOperateResp req, String clientInfo, int mask, Object superCallMarker) {
            // The marker is accepted only as null; any other value throws before the service
            // method is called, so no request is made.
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: closeMic");
            }
            // Mask 2 sends the configured client info; mask 0 forwards clientInfo as given.
            return service.closeMic(req, (mask & 2) != 0 ? YxFudao.Companion.getConfig().getClientInfo() : clientInfo);
        }

        @POST("room/user-info")
        public static b getUserInfoByRtc(RoomService service, UserRoleInfoReq req, String clientInfo, int mask, Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserInfoByRtc");
            }
            // The req argument is forwarded untouched; only the header value is resolved here.
            return service.getUserInfoByRtc(req, (mask & 2) != 0 ? YxFudao.Companion.getConfig().getClientInfo() : clientInfo);
        }

        @POST("room/join")
        public static b joinRoom(RoomService service, JoinRoomReq req, String clientInfo, int mask, Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: joinRoom");
            }
            // The helper returns raw b, so callers lose the JoinRoomResp type parameter and need
            // an unchecked assignment or cast to keep it.
            return service.joinRoom(req, (mask & 2) != 0 ? YxFudao.Companion.getConfig().getClientInfo() : clientInfo);
        }

        @POST("room/join-rtc")
        public static b joinRtcRoom(RoomService service, JoinRtcReq req, String clientInfo, int mask, Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: joinRtcRoom");
            }
            // Joining the RTC channel is a separate request from joinRoom, and its reply carries
            // no typed data, only YxHttpResult<Object>.
            return service.joinRtcRoom(req, (mask & 2) != 0 ? YxFudao.Companion.getConfig().getClientInfo() : clientInfo);
        }

        @POST("room/leave")
        public static b leaveRoom(RoomService service, LeaveRoomReq req, String clientInfo, int mask, Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: leaveRoom");
            }
            // A mask of 0 with a null clientInfo forwards null, because the configured value is
            // used only when bit value 2 is set.
            return service.leaveRoom(req, (mask & 2) != 0 ? YxFudao.Companion.getConfig().getClientInfo() : clientInfo);
        }

        @POST("room/open-mc")
        public static b openMic(RoomService service, MicOperateResp req, String clientInfo, int mask, Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openMic");
            }
            // openMic and closeMic both take MicOperateResp as the body type, so the same request
            // object can be passed to either helper.
            return service.openMic(req, (mask & 2) != 0 ? YxFudao.Companion.getConfig().getClientInfo() : clientInfo);
        }

        @POST("room/heartbeat")
        public static b roomHeartbeat(RoomService service, RoomHeartBeatReq req, String clientInfo, int mask, Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: roomHeartbeat");
            }
            // The configuration is read on every call, so a heartbeat sent after the configured
            // client info changes carries the new value.
            return service.roomHeartbeat(req, (mask & 2) != 0 ? YxFudao.Companion.getConfig().getClientInfo() : clientInfo);
        }

        @POST("room/rtc-token")
        public static b getRtcToken(RoomService service, RtcTokenReq req, String clientInfo, int mask, Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: rtcToken");
            }
            // With mask 2 the clientInfo argument is ignored entirely, even when non-null, and the
            // configured value is sent instead.
            return service.getRtcToken(req, (mask & 2) != 0 ? YxFudao.Companion.getConfig().getClientInfo() : clientInfo);
        }
    }
}
