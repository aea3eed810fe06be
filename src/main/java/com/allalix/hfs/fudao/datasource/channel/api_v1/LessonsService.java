/*
 * Declares the lesson calls: two video-authorization lookups, one with no parameters and one for a
 * given teacherId, and a paged list of historical lessons.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HistoryLessonData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.VideoAuth;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.learning.example/v1/lessons/")
public interface LessonsService {

    @GET("software-check-lessons/video-auth")
    Flowable<HfsResult<VideoAuth>> getSoftwareCheckVideoAuth();

    @GET("students/video-auth")
    Flowable<HfsResult<VideoAuth>> getStudentsVideoAuth(@Query("teacherId") String teacherId);


    /**
     * lessonType is a boxed Integer, so passing null drops it from the query and the request
     * carries only start and limit.
     */
    @GET("historical-lessons")
    Flowable<HfsResult<HistoryLessonData>> getHistoricalLessons(
            @Query("lessonType") Integer lessonType,
            @Query("start") int start,
            @Query("limit") int limit
    );

}
