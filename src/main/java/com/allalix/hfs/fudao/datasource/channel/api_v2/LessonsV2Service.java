/*
 * Declares Retrofit calls for lessons, relative to the endpoint's base URL. They cover a timetable
 * over a time range, one timetable's detail and report list, lesson info by ids, one lesson's
 * detail, paged historical lessons, knowledge details and a courseware's pre-course info. Each
 * returns a Flowable of an HfsResult, and the values passed in are sent without checks here.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v2;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HistoryLessonsRecord;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KnowledgeDetails;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonsParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PreCourseInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ReportList;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonsNew;
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.example/v2/lessons/")
public interface LessonsV2Service {

    /**
     * startTime and endTime go out as raw longs; nothing here fixes their unit or makes start come
     * before end.
     */
    @GET("timetable")
    Flowable<HfsResult<List<TimeTableInfo>>> listTimetable(@Query("startTime") long startTime,
                                                    @Query("endTime") long endTime);

    /**
     * Pages by offset and limit, while listHistoricalLessons pages by start and limit. The int
     * parameters are always sent, so a zero or negative value reaches the server as given.
     */
    @GET("timetable/{id}/report-list")
    Flowable<HfsResult<ReportList>> listReportList(@Path("id") String timetableId,
                                            @Query("type") String type,
                                            @Query("status") int status,
                                            @Query("offset") int offset,
                                            @Query("limit") int limit);

    /**
     * Retrofit puts the path value into the URL and throws an exception for a null value before
     * any request is made.
     */
    @GET("timetable/{timetableId}")
    Flowable<HfsResult<TimeTableDetail>> getTimetableDetail(@Path("timetableId") String timetableId);

    /** The student's lessons of these ids. */
    @POST("lessons-info")
    Flowable<HfsResult<HistoryLessonsRecord>> getLessons(@Body LessonsParam param);

    @GET("lesson-details/{lessonId}")
    Flowable<HfsResult<LessonDetail>> getLessonDetail(@Path("lessonId") String lessonId);

    /**
     * Retrofit leaves a String query value out of the URL when it is null, so a null subject or
     * time means the parameter is absent, not empty.
     */
    @GET("lite-historical-lessons")
    Flowable<HfsResult<StudentHistoryLessonsNew>> listHistoricalLessons(@Query("subject") String subject,
                                                                 @Query("time") String time,
                                                                 @Query("start") int start,
                                                                 @Query("limit") int limit);

    @GET("knowledge-details")
    Flowable<HfsResult<KnowledgeDetails>> getKnowledgeDetails(@Query("coursewareId") String coursewareId,
                                                       @Query("studyType") int studyType);

    /** What a courseware prepares: its targets, knowledge points, questions and summary. */
    @GET("coursewares/{courseId}/pre-course")
    Flowable<HfsResult<PreCourseInfo>> getPreCourseInfo(@Path("courseId") String courseId);
}
