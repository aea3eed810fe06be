/*
 * Declares GET calls for a session's extension info and a paged playback list, each returning a
 * Flowable of an HfsResult.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v2;

import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackListData;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.example/v2/playbacks/")
public interface PlaybackV2Service {

    @GET("get-extend-info/{sessionId}")
    Flowable<HfsResult<CourseExtensionInfo>> getExtendInfo(@Path("sessionId") String sessionId);

    /**
     * types is one query string, sent as a single parameter and left out when null; start and
     * limit page the list and are always sent.
     */
    @GET("list")
    Flowable<HfsResult<PlaybackListData>> listPlaybacks(@Query("types") String types,
                                                 @Query("start") int start,
                                                 @Query("limit") int limit);

}
