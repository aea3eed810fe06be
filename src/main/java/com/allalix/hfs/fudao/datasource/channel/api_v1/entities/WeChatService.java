package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.allalix.hfs.fudao.datasource.repositories.entities.TempLateInfo;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.POST;
import retrofit2.http.Url;

@ApiEndpoint(baseUrl = "https://api.example/v1/appointments/")
public interface WeChatService {

    /**
     * Posts to the link's URL and sends no body; the result wraps a TempLateInfo.
     */
    @POST
    Flowable<HfsResult<TempLateInfo>> postPublicAccountLink(@Url String url);


}
