/*
 * Declares the whiteboard calls: updating the front cover, syncing with a SyncResp reply, and
 * switching channel, each a POST under whiteboard/ with the request as body and client info as the
 * RT-ClientInfo header. DefaultImpls mirrors each call with a static helper that substitutes the
 * configured client info when bit value 2 of the mask is set and otherwise forwards the caller's
 * value.
 */
package com.allalix.fudao.v3.api;

import com.allalix.fudao.v3.YxFudao;
import com.allalix.fudao.v3.api.entity.ChannelReq;
import com.allalix.fudao.v3.api.entity.FrontCoverReq;
import com.allalix.fudao.v3.api.entity.SyncReq;
import com.allalix.fudao.v3.api.entity.SyncResp;
import com.allalix.network.YxHttpResult;

import io.reactivex.b;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 白板相关接口
 */
public interface WhiteboardService {

    /**
     * 白板封面更新
     */
    @POST("whiteboard/front-cover")
    b<YxHttpResult<Object>> updateFrontCover(@Body FrontCoverReq param, @Header("RT-ClientInfo") String clientInfo);

    /**
     * 白板同步
     */
    @POST("whiteboard/sync")
    b<YxHttpResult<SyncResp>> syncWhiteboard(@Body SyncReq param, @Header("RT-ClientInfo") String clientInfo);

    /**
     * 白板渠道切换
     */
    @POST("whiteboard/channel")
    b<YxHttpResult<Object>> updateChannel(@Body ChannelReq param, @Header("RT-ClientInfo") String clientInfo);

    /**
     * Default-argument helpers: a set bit in the mask replaces the client info with the configured one.
     */
    final class DefaultImpls {
        @POST("whiteboard/channel")
        public static b updateChannel(WhiteboardService service, ChannelReq param, String clientInfo, int mask, Object superCallMarker) {
            // Any non-null marker throws before delegation; passing null is the only way through
            // to the request.
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: channel");
            }
            // Example: mask 2 with clientInfo null sends YxFudao's configured client info; mask 0
            // with a given clientInfo sends it as is.
            return service.updateChannel(param, (mask & 2) != 0 ? YxFudao.Companion.getConfig().getClientInfo() : clientInfo);
        }

        @POST("whiteboard/front-cover")
        public static b updateFrontCover(WhiteboardService service, FrontCoverReq param, String clientInfo, int mask, Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: frontCover");
            }
            // The helper returns raw b, so the YxHttpResult<Object> type parameter is lost at this
            // boundary.
            return service.updateFrontCover(param, (mask & 2) != 0 ? YxFudao.Companion.getConfig().getClientInfo() : clientInfo);
        }

        @POST("whiteboard/sync")
        public static b syncWhiteboard(WhiteboardService service, SyncReq param, String clientInfo, int mask, Object superCallMarker) {
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sync");
            }
            // Only syncWhiteboard yields typed data, a SyncResp inside the YxHttpResult; the raw
            // return here drops that type for the caller.
            return service.syncWhiteboard(param, (mask & 2) != 0 ? YxFudao.Companion.getConfig().getClientInfo() : clientInfo);
        }
    }
}
