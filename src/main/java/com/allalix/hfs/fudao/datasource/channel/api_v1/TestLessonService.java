/*
 * Fetches playback info for one lesson by lessonId and returns the same PlaybackInfo type as the
 * lesson playbacks call in QALessonsService.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackInfo;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Path;

@ApiEndpoint(baseUrl = "https://api.example/v1/software-check-lessons/")
public interface TestLessonService {

    @GET(value = "{lessonId}/playbacks")
    Flowable<HfsResult<PlaybackInfo>> getTestLessonPlaybacks(@Path(value = "lessonId") String lessonId);

}
