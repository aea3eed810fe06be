package com.allalix.hfs.fudao.datasource.channel.api;

import com.allalix.hfs.fudao.datasource.channel.api.entities.UpgradeInfo;
import com.allalix.hfs.fudao.datasource.channel.api.entities.VersionInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The version server: whether this build must or may be updated, and the "ignore this version"
 * answer. The callers pick the server (release or test) and pass full URLs where they do.
 */
@ApiEndpoint(baseUrl = "https://version.example/")
public interface VersionService {

    @GET("v1/client/version")
    Flowable<HfsResult<VersionInfo>> getVersionInfo(@Query("appId") String appId,
                                                    @Query("versionCode") int versionCode,
                                                    @Query("sdkInt") int sdkInt,
                                                    @Query("type") int type);

    @POST
    Flowable<HfsResult<UpgradeInfo>> getUpgradeInfo(@Url String url, @Body Object clientInfo);

    @POST
    Flowable<HfsResult<Object>> postToUrl(@Url String url, @Body Object body);

    /**
     * The plain body of any URL (the real-time log asks a lookup page for the public IP).
     */
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
