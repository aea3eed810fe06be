/*
 * Declares Retrofit endpoints for whiteboard state: registering a channel, setting a front cover
 * and syncing. Each posts a request body with an RT-ClientInfo header and returns a Flowable of
 * YxHttpResult. Only sync has a typed payload, SyncResp. The nested defaults class substitutes the
 * configured client info when a call omits it, then delegates to the interface method.
 */
package com.allalix.fudao.v4.api;

import com.allalix.fudao.v4.YxFudao;
import com.allalix.fudao.v4.api.entity.ChannelReq;
import com.allalix.fudao.v4.api.entity.FrontCoverReq;
import com.allalix.fudao.v4.api.entity.SyncReq;
import com.allalix.fudao.v4.api.entity.SyncResp;
import com.allalix.network.YxHttpResult;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface WhiteboardService {

    /**
     * channel and frontCover give back an untyped Object payload, so callers can read only the
     * result wrapper.
     */
    @POST("whiteboard/channel")
    public abstract Flowable<YxHttpResult<Object>> channel(@Body ChannelReq channelReq, @Header("RT-ClientInfo") String clientInfo);

    @POST("whiteboard/front-cover")
    public abstract Flowable<YxHttpResult<Object>> frontCover(@Body FrontCoverReq frontCoverReq, @Header("RT-ClientInfo") String clientInfo);

    @POST("whiteboard/sync")
    public abstract Flowable<YxHttpResult<SyncResp>> sync(@Body SyncReq syncReq, @Header("RT-ClientInfo") String clientInfo);

    /**
     * Bridges for omitted headers. Each throws UnsupportedOperationException when handler is
     * non-null, and otherwise forwards to the service it is given.
     */
    public static final class WhiteboardServiceDefaults {
        @POST("whiteboard/channel")
        public static Flowable channel$default(WhiteboardService whiteboardService, ChannelReq channelReq, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: channel");
            }
            // Bit 2 marks clientInfo, the argument after the body; mask 2 reads YxFudao's config
            // at call time.
            if ((mask & 2) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            return whiteboardService.channel(channelReq, clientInfo);
        }

        @POST("whiteboard/front-cover")
        public static Flowable frontCover$default(WhiteboardService whiteboardService, FrontCoverReq frontCoverReq, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: frontCover");
            }
            // The FrontCoverReq body passes through unchanged whatever the mask; only the header
            // can be replaced.
            if ((mask & 2) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            return whiteboardService.frontCover(frontCoverReq, clientInfo);
        }

        @POST("whiteboard/sync")
        public static Flowable sync$default(WhiteboardService whiteboardService, SyncReq syncReq, String clientInfo, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sync");
            }
            // Mask 0 keeps the caller's header. Because the config is read per call, a later
            // config change affects only later syncs.
            if ((mask & 2) != 0) {
                clientInfo = YxFudao.INSTANCE.getConfig().getClientInfo();
            }
            return whiteboardService.sync(syncReq, clientInfo);
        }
    }
}
