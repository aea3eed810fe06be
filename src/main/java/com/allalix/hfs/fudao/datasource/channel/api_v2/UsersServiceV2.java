/*
 * Declares one POST call that starts account destruction with a CancelAccountReqV2 body.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v2;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v2.requ.CancelAccountReqV2;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

@ApiEndpoint(baseUrl = "https://api.example/v2/users/")
public interface UsersServiceV2 {
    /**
     * The payload is itself typed as an HfsResult, so callers unwrap two result layers to reach
     * the Object data.
     */
    @POST("destroy-account/init")
    Flowable<HfsResult<HfsResult<Object>>> initAccountDestroy(@Body CancelAccountReqV2 cancelAccountReq);
}
