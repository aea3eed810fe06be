/*
 * Calls the ks3 authorization endpoints: getUploadUrls posts a KSKeysParam for KSUrlsData, and
 * getPostPolicy fetches KSConfigData for a key prefix. uploadFile sends a multipart form to
 * whatever URL the caller gives. Unlike the other services it returns Flowable and sends no
 * client-info header.
 */
package com.allalix.fudao.api;

import com.allalix.fudao.api.entity.KSConfigData;
import com.allalix.fudao.api.entity.KSKeysParam;
import com.allalix.fudao.api.entity.KSUrlsData;
import com.allalix.network.ApiEndpoint;
import com.allalix.network.YxHttpResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

@ApiEndpoint(baseUrl = "https://live-control.example/v1/")
public interface UploadKSService {
    @POST("ks3/authorization/urls")
    io.reactivex.Flowable<YxHttpResult<KSUrlsData>> getUploadUrls(@Body KSKeysParam keys);

    @GET("ks3/authorization/post-policy")
    io.reactivex.Flowable<YxHttpResult<KSConfigData>> getPostPolicy(@Query("keyPrefix") String filePath);

    /**
     * Each form field is a separate RequestBody part, so callers must build key, access key id,
     * signature and policy beforehand; the raw ResponseBody comes back unparsed.
     */
    @Multipart
    @POST
    io.reactivex.Flowable<ResponseBody> uploadFile(@Url String url,
                                          @Part("key") RequestBody key,
                                          @Part("KSSAccessKeyId") RequestBody keyId,
                                          @Part("signature") RequestBody signature,
                                          @Part("policy") RequestBody policy,
                                          @Part MultipartBody.Part file
    );
}
