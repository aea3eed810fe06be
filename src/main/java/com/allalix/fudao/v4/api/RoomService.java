/*
 * Declares the Retrofit endpoints for a room session: joining and leaving the room, getting an RTC
 * token, joining the RTC channel, opening and closing the microphone, looking up user role info
 * and sending heartbeats. Each method posts a request body with an RT-ClientInfo header and
 * returns a Flowable of YxHttpResult, so no request goes out until it is subscribed. The nested
 * defaults class holds one static bridge per endpoint. Each bridge rejects a non-null handler,
 * fills the header from YxFudao's config when its mask bit is set, and then calls the matching
 * interface method.
 */
package com.allalix.fudao.v4.api;

import com.allalix.fudao.v4.YxFudao;
import com.allalix.fudao.v4.api.entity.JoinRoomReq;
import com.allalix.fudao.v4.api.entity.JoinRoomResp;
import com.allalix.fudao.v4.api.entity.JoinRtcReq;
import com.allalix.fudao.v4.api.entity.LeaveRoomReq;
import com.allalix.fudao.v4.api.entity.MicOperateResp;
import com.allalix.fudao.v4.api.entity.RoomHeartBeatReq;
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp;
import com.allalix.fudao.v4.api.entity.RtcTokenReq;
import com.allalix.fudao.v4.api.entity.RtcTokenResp;
import com.allalix.fudao.v4.api.entity.UserRoleInfoReq;
import com.allalix.fudao.v4.api.entity.UserRoleInfoResp;
import com.allalix.network.YxHttpResult;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RoomService {

    /**
     * openMic and closeMic both take a MicOperateResp as the request body and differ only in path;
     * both yield an untyped Object payload.
     */
    @POST("room/open-mc")
    public abstract Flowable<YxHttpResult<Object>> openMic(@Body MicOperateResp micOperateResp, @Header("RT-ClientInfo") String clientInfo);

    @POST("room/join")
    public abstract Flowable<YxHttpResult<JoinRoomResp>> joinRoom(@Body JoinRoomReq joinRoomReq, @Header("RT-ClientInfo") String clientInfo);

    /**
     * The token arrives inside YxHttpResult as RtcTokenResp; joinRtcRoom takes its own JoinRtcReq
     * and does not read this response itself.
     */
    @POST("room/rtc-token")
    public abstract Flowable<YxHttpResult<RtcTokenResp>> rtcToken(@Body RtcTokenReq rtcTokenReq, @Header("RT-ClientInfo") String clientInfo);

    @POST("room/join-rtc")
    public abstract Flowable<YxHttpResult<Object>> joinRtcRoom(@Body JoinRtcReq joinRtcReq, @Header("RT-ClientInfo") String clientInfo);

    @POST("room/leave")
    public abstract Flowable<YxHttpResult<Object>> leaveRoom(@Body LeaveRoomReq leaveRoomReq, @Header("RT-ClientInfo") String clientInfo);

    @POST("room/close-mc")
    public abstract Flowable<YxHttpResult<Object>> closeMic(@Body MicOperateResp micOperateResp, @Header("RT-ClientInfo") String clientInfo);

    @POST("room/user-info")
    public abstract Flowable<YxHttpResult<UserRoleInfoResp>> getUserInfoByRtc(@Body UserRoleInfoReq userRoleInfoReq, @Header("RT-ClientInfo") String clientInfo);

    /**
     * Unlike leaveRoom or joinRtcRoom, the heartbeat reply is typed, decoded into
     * RoomHeartBeatResp.
     */
    @POST("room/heartbeat")
    public abstract Flowable<YxHttpResult<RoomHeartBeatResp>> roomHeartbeat(@Body RoomHeartBeatReq roomHeartBeatReq, @Header("RT-ClientInfo") String clientInfo);

    /**
     * Static bridges that let callers leave out clientInfo. The parameters are the target service,
     * the original arguments, an int mask with one bit per argument position, and a handler that
     * must be null.
     */
    public static final class RoomServiceDefaults {
        @POST("room/close-mc")
        public static Flowable closeMic$default(RoomService roomService, MicOperateResp micOperateResp, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: closeMic");
            }
            // Bit 2 is the second argument position, clientInfo after the body; mask 2 reads the
            // config, while mask 0 keeps the caller's value.
            if ((mask & 2) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            return roomService.closeMic(micOperateResp, clientInfo);
        }

        @POST("room/user-info")
        public static Flowable getUserInfoByRtc$default(RoomService roomService, UserRoleInfoReq userRoleInfoReq, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserInfoByRtc");
            }
            if ((mask & 2) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            // The request body is passed through untouched; only the header argument may be
            // substituted.
            return roomService.getUserInfoByRtc(userRoleInfoReq, clientInfo);
        }

        @POST("room/join")
        public static Flowable joinRoom$default(RoomService roomService, JoinRoomReq joinRoomReq, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: joinRoom");
            }
            // The config is read on every call rather than cached, so a changed client info
            // applies to the next request built through this bridge.
            if ((mask & 2) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            return roomService.joinRoom(joinRoomReq, clientInfo);
        }

        @POST("room/join-rtc")
        public static Flowable joinRtcRoom$default(RoomService roomService, JoinRtcReq joinRtcReq, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: joinRtcRoom");
            }
            if ((mask & 2) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            // The Flowable from the interface is returned as a raw type, so callers of the bridge
            // lose the YxHttpResult type argument.
            return roomService.joinRtcRoom(joinRtcReq, clientInfo);
        }

        @POST("room/leave")
        public static Flowable leaveRoom$default(RoomService roomService, LeaveRoomReq leaveRoomReq, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                // The handler check runs before the mask check, so a non-null handler throws even
                // when no argument is omitted.
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: leaveRoom");
            }
            if ((mask & 2) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            return roomService.leaveRoom(leaveRoomReq, clientInfo);
        }

        @POST("room/open-mc")
        public static Flowable openMic$default(RoomService roomService, MicOperateResp micOperateResp, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openMic");
            }
            if ((mask & 2) != 0) {
                // Mask bits other than 2 are ignored; for example, mask 1 leaves clientInfo as
                // given.
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            return roomService.openMic(micOperateResp, clientInfo);
        }

        @POST("room/heartbeat")
        public static Flowable roomHeartbeat$default(RoomService roomService, RoomHeartBeatReq roomHeartBeatReq, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: roomHeartbeat");
            }
            if ((mask & 2) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            // Delegates through the passed service instance, so the same bridge works with any
            // RoomService implementation.
            return roomService.roomHeartbeat(roomHeartBeatReq, clientInfo);
        }

        @POST("room/rtc-token")
        public static Flowable rtcToken$default(RoomService roomService, RtcTokenReq rtcTokenReq, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: rtcToken");
            }
            if ((mask & 2) != 0) {
                // Same bit-2 rule as the other room bridges; the RtcTokenReq body is forwarded as
                // is.
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            return roomService.rtcToken(rtcTokenReq, clientInfo);
        }
    }
}
