/*
 * Retrofit declarations for two POST calls: one sends a PermissionReq and the other a BossActions
 * batch, each answered with a YxHttpResult wrapper. Both carry a LogTag header chosen by the
 * caller, and the action upload also declares a gzip Content-Encoding header.
 */
package com.allalix.bosslog.service;

import com.allalix.bosslog.service.quest.BossActions;
import com.allalix.bosslog.service.quest.PermissionReq;
import com.allalix.bosslog.service.respond.ActionAck;
import com.allalix.bosslog.service.respond.PermissionResult;
import com.allalix.network.YxHttpResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface BossLogService {
    @POST("/permission")
    Call<YxHttpResult<PermissionResult>> requestPermission(@Header("LogTag") String logTag, @Body PermissionReq permissionReq);

    @POST("/action")
    @Headers("Content-Encoding:gzip")
    Call<YxHttpResult<ActionAck>> uploadActions(@Header("LogTag") String logTag, @Body BossActions actions);
}
