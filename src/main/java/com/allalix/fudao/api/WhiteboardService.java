/*
 * Declares the whiteboard calls: syncing state for a SyncResp, posting a front cover and posting a
 * channel request, each a POST with a body and an RT-ClientInfo header. The nested helpers fill
 * that header with YxFudao's configured device id when bit 2 of the mask is set, then delegate to
 * the interface method.
 */
package com.allalix.fudao.api;

import com.allalix.fudao.YxFudao;
import com.allalix.fudao.api.entity.ChannelReq;
import com.allalix.fudao.api.entity.FrontCoverReq;
import com.allalix.fudao.api.entity.SyncReq;
import com.allalix.fudao.api.entity.SyncResp;
import com.allalix.network.YxHttpResult;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface WhiteboardService {

    /**
     * Only sync returns a typed model; the front-cover and channel replies are declared as Object.
     */
    @POST("whiteboard/sync")
    io.reactivex.b_2<YxHttpResult<SyncResp>> sync(@Body SyncReq syncReq, @Header("RT-ClientInfo") String deviceInfo);

    @POST("whiteboard/front-cover")
    io.reactivex.b_2<YxHttpResult<Object>> frontCover(@Body FrontCoverReq frontCoverReq, @Header("RT-ClientInfo") String deviceInfo);

    @POST("whiteboard/channel")
    io.reactivex.b_2<YxHttpResult<Object>> channel(@Body ChannelReq channelReq, @Header("RT-ClientInfo") String deviceInfo);

    /**
     * Callers that omit optional arguments: a set bit in {@code defaultsMask} selects the default value.
     */
    final class DefaultImpls {
        /**
         * Example: sync(service, req, "abc", 0, null) sends "abc", while sync(service, req, "abc",
         * 2, null) ignores "abc" and sends the configured device id.
         */
        @POST("whiteboard/sync")
        public static io.reactivex.b_2 sync(WhiteboardService service, SyncReq syncReq, String deviceInfo, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sync");
            }
            return service.sync(syncReq, (defaultsMask & 2) != 0 ? YxFudao.INSTANCE.getConfig().getDeviceId() : deviceInfo);
        }

        /**
         * The marker check comes first, so a non-null marker throws even when no default is
         * needed.
         */
        @POST("whiteboard/front-cover")
        public static io.reactivex.b_2 frontCover(WhiteboardService service, FrontCoverReq frontCoverReq, String deviceInfo, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: frontCover");
            }
            return service.frontCover(frontCoverReq, (defaultsMask & 2) != 0 ? YxFudao.INSTANCE.getConfig().getDeviceId() : deviceInfo);
        }

        /**
         * Bits other than 2 are ignored, so mask 1 behaves like mask 0 and passes deviceInfo
         * unchanged.
         */
        @POST("whiteboard/channel")
        public static io.reactivex.b_2 channel(WhiteboardService service, ChannelReq channelReq, String deviceInfo, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: channel");
            }
            return service.channel(channelReq, (defaultsMask & 2) != 0 ? YxFudao.INSTANCE.getConfig().getDeviceId() : deviceInfo);
        }
    }
}
