/*
 * Declares one GET that substitutes lessonId into the path and returns PlaybackInfo wrapped in
 * HfsResult, the same shape as the formal-lesson playback call.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackInfo;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Path;

@ApiEndpoint(baseUrl = "https://api.learning.example/v1/free-lessons/")
public interface FreeLessonsService {

    @GET("{lessonId}/playbacks")
    Flowable<HfsResult<PlaybackInfo>> getPlaybacks(@Path("lessonId") String lessonId);

}
