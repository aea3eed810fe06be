/*
 * Declares Retrofit calls for KS3 uploads: a GET for a post policy by key prefix, a POST for
 * upload URLs by keys, and a multipart POST of a file. None of them send the RT-ClientInfo header.
 */
package com.allalix.fudao.v4.api;

import com.allalix.fudao.v4.api.entity.KSConfigData;
import com.allalix.fudao.v4.api.entity.KSKeysParam;
import com.allalix.fudao.v4.api.entity.KSUrlsData;
import com.allalix.network.YxHttpResult;

import io.reactivex.Flowable;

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

public interface UploadKSService {

    @GET("ks3/authorization/post-policy")
    public abstract Flowable<YxHttpResult<KSConfigData>> getPostPolicy(@Query("keyPrefix") String keyPrefix);

    @POST("ks3/authorization/urls")
    public abstract Flowable<YxHttpResult<KSUrlsData>> getUploadUrls(@Body KSKeysParam kSKeysParam);

    @Multipart
    @POST
    public abstract Flowable<ResponseBody> uploadFile(@Url String url, @Part("key") RequestBody key, @Part("KSSAccessKeyId") RequestBody accessKeyId, @Part("signature") RequestBody signature, @Part("policy") RequestBody policy, @Part MultipartBody.Part filePart);
}
