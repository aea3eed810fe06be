/*
 * Declares one POST to an external host that submits a KefuOrder body. It returns KeFuResult
 * directly, without the HfsResult wrapper the other services use.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KeFuResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.KefuOrder;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://apis.7moor.com/")
public interface KeFuService {

    /**
     * The caller supplies both values ready to use: sig goes into the query string and the
     * authorization string becomes the Authorization header.
     */
    @POST("v20170704/business/handleBusiness/YOUR_ACCOUNT_ID")
    Flowable<KeFuResult> submitKefuOrder(@Query("sig") String sig,
                                  @Header("Authorization") String authorization,
                                  @Body KefuOrder order);
}
