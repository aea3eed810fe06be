/*
 * Declares the room calls for joining a room, sending heartbeats, joining its RTC channel,
 * fetching an RTC token and leaving, each a POST with a request body and an RT-ClientInfo header.
 * The nested helpers mirror every interface method and differ only in which one they delegate to.
 * Each rejects a non-null marker and, when bit 2 of defaultsMask is set, replaces the header value
 * with the device id from YxFudao's config. Nothing here enforces an order between join, heartbeat
 * and leave; that is left to callers.
 */
package com.allalix.fudao.api;

import com.allalix.fudao.YxFudao;
import com.allalix.fudao.api.entity.JoinRoomReq;
import com.allalix.fudao.api.entity.JoinRoomResp;
import com.allalix.fudao.api.entity.JoinRtcReq;
import com.allalix.fudao.api.entity.LeaveRoomReq;
import com.allalix.fudao.api.entity.RoomHeartBeatReq;
import com.allalix.fudao.api.entity.RoomHeartBeatResp;
import com.allalix.fudao.api.entity.RtcTokenReq;
import com.allalix.fudao.api.entity.RtcTokenResp;
import com.allalix.network.YxHttpResult;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RoomService {

    @POST("room/heartbeat")
    io.reactivex.b_2<YxHttpResult<RoomHeartBeatResp>> roomHeartbeat(@Body RoomHeartBeatReq roomHeartBeatReq, @Header("RT-ClientInfo") String deviceInfo);

    /**
     * The reply is parsed as JoinRoomResp; the leave and join-rtc replies are typed only as Object
     * and carry no specific model.
     */
    @POST("room/join")
    io.reactivex.b_2<YxHttpResult<JoinRoomResp>> joinRoom(@Body JoinRoomReq joinRoomReq, @Header("RT-ClientInfo") String deviceInfo);

    @POST("room/leave")
    io.reactivex.b_2<YxHttpResult<Object>> leaveRoom(@Body LeaveRoomReq leaveRoomReq, @Header("RT-ClientInfo") String deviceInfo);

    @POST("room/join-rtc")
    io.reactivex.b_2<YxHttpResult<Object>> joinRtcRoom(@Body JoinRtcReq joinRtcReq, @Header("RT-ClientInfo") String deviceInfo);

    /**
     * 获取rtc token
     */
    @POST("room/rtc-token")
    io.reactivex.b_2<YxHttpResult<RtcTokenResp>> rtcToken(@Body RtcTokenReq rtcTokenReq, @Header("RT-ClientInfo") String deviceInfo);

    /**
     * Callers that omit optional arguments: a set bit in {@code defaultsMask} selects the default value.
     */
    final class DefaultImpls {
        /**
         * Example: mask 3 sets bits 1 and 2, but only bit 2 is tested, so the header gets the
         * configured device id and joinRoomReq is sent as passed.
         */
        @POST("room/join")
        public static io.reactivex.b_2 joinRoom(RoomService service, JoinRoomReq joinRoomReq, String deviceInfo, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: joinRoom");
            }
            return service.joinRoom(joinRoomReq, (defaultsMask & 2) != 0 ? YxFudao.INSTANCE.getConfig().getDeviceId() : deviceInfo);
        }

        /**
         * Heartbeat follows the same pattern; a caller that omits deviceInfo has the config's
         * device id read again on each beat.
         */
        @POST("room/heartbeat")
        public static io.reactivex.b_2 roomHeartbeat(RoomService service, RoomHeartBeatReq roomHeartBeatReq, String deviceInfo, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: roomHeartbeat");
            }
            return service.roomHeartbeat(roomHeartBeatReq, (defaultsMask & 2) != 0 ? YxFudao.INSTANCE.getConfig().getDeviceId() : deviceInfo);
        }

        @POST("room/join-rtc")
        public static io.reactivex.b_2 joinRtcRoom(RoomService service, JoinRtcReq joinRtcReq, String deviceInfo, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: joinRtcRoom");
            }
            return service.joinRtcRoom(joinRtcReq, (defaultsMask & 2) != 0 ? YxFudao.INSTANCE.getConfig().getDeviceId() : deviceInfo);
        }

        /**
         * Leaving uses the same default as joining, so a session that joined with the default
         * header leaves with the same device id unless the config changed between calls.
         */
        @POST("room/leave")
        public static io.reactivex.b_2 leaveRoom(RoomService service, LeaveRoomReq leaveRoomReq, String deviceInfo, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: leaveRoom");
            }
            return service.leaveRoom(leaveRoomReq, (defaultsMask & 2) != 0 ? YxFudao.INSTANCE.getConfig().getDeviceId() : deviceInfo);
        }

        /**
         * Returns RtcTokenResp, the same reply type that QosService.uploadQos declares.
         */
        @POST("room/rtc-token")
        public static io.reactivex.b_2 rtcToken(RoomService service, RtcTokenReq rtcTokenReq, String deviceInfo, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: rtcToken");
            }
            return service.rtcToken(rtcTokenReq, (defaultsMask & 2) != 0 ? YxFudao.INSTANCE.getConfig().getDeviceId() : deviceInfo);
        }
    }
}
