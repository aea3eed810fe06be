/*
 * Declares the file-upload calls: fetching upload policy data for a key prefix, fetching access
 * URLs for a KSKeysParam, and posting a multipart file. Unlike the other services these send no
 * RT-ClientInfo header and have no DefaultImpls helpers.
 */
package com.allalix.fudao.v3.api;

import com.allalix.fudao.v3.api.entity.KSConfigData;
import com.allalix.fudao.v3.api.entity.KSKeysParam;
import com.allalix.fudao.v3.api.entity.KSUrlsData;
import com.allalix.network.YxHttpResult;

import io.reactivex.b;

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

/**
 * uploadFile posts to the URL passed in url rather than a fixed path and returns the raw
 * ResponseBody, not a YxHttpResult; its file part has no name in the annotation because
 * MultipartBody.Part carries its own.
 */
public interface UploadKSService {
    /**
     * 获取图片上传信息
     */
    @GET("ks3/authorization/post-policy")
    b<YxHttpResult<KSConfigData>> getPostPolicy(@Query("keyPrefix") String tagKey);

    /**
     * 获取图片（文件）访问地址列表
     */
    @POST("ks3/authorization/urls")
    b<YxHttpResult<KSUrlsData>> getUploadUrls(@Body KSKeysParam param);

    /**
     * 上传文件
     */
    @Multipart
    @POST
    b<ResponseBody> uploadFile(@Url String url,
                               @Part("key") RequestBody key,
                               @Part("KSSAccessKeyId") RequestBody id,
                               @Part("signature") RequestBody signature,
                               @Part("policy") RequestBody policy,
                               @Part MultipartBody.Part file);
}
