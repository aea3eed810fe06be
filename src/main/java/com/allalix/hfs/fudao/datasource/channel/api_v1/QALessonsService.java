/*
 * Declares Q&A lesson calls keyed by lessonId: one fetches the lesson's playbacks, and two write
 * and read back a post-lesson report through the same path.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.QALessonReportParam;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

@ApiEndpoint(baseUrl = "https://api.example/v1/qa-lessons/")
public interface QALessonsService {

    @GET(value = "{lessonId}/playbacks")
    Flowable<HfsResult<PlaybackInfo>> getLessonPlaybacks(@Path(value = "lessonId") String lessonId);


    /**
     * This POST and the GET below share one path; the report goes up as a QALessonReportParam and
     * comes back as the same type, so changing its fields changes both directions.
     */
    @POST(value = "{lessonId}/post-lesson-report")
    Flowable<HfsResult<Object>> submitLessonReport(@Path(value = "lessonId") String lessonId, @Body QALessonReportParam reportParam);

    @GET(value = "{lessonId}/post-lesson-report")
    Flowable<HfsResult<QALessonReportParam>> getLessonReport(@Path(value = "lessonId") String lessonId);
}
