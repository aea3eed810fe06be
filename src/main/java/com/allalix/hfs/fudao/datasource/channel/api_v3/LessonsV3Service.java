/*
 * Declares the Retrofit endpoints for timetable and practice calls under the v3 lessons base URL.
 * Each returns an RxJava Flowable whose items wrap the response body in HfsResult. A practice is
 * created by posting a PractiseEntity. The record id string then fills the {id} path segment for
 * three calls: reading the practice, posting answers and posting a self assessment. The timetable
 * is fetched separately for a range given as two long query values, startTime and endTime.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v3;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PractiseEntity;
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every method path below is relative and has no leading slash. Under Retrofit's URL rules each
 * path is therefore appended after the trailing slash of this base, so timetable/practice/{id}
 * ends up under .../v3/lessons/. A leading slash would instead drop the v3/lessons/ part of the
 * base.
 */
@ApiEndpoint(baseUrl = "https://backend.example/v3/lessons/")
public interface LessonsV3Service {

    //提交自我评价
    @POST("timetable/practice/{id}/correct")
    Flowable<HfsResult<Object>> submitSelfValuation(@Path("id") String recordId,
                                             @Body CommitSelfValuation selfValuation);

    //获取练习
    @POST("timetable/practice")
    Flowable<HfsResult<PractiseInfo>> createPractise(@Body PractiseEntity practiseEntity);

    //获取练习答案
    @GET("timetable/practice/{id}")
    Flowable<HfsResult<PractiseInfo>> getPractise(@Path("id") String recordId,
                                           @Query("knowledgeContent") int knowledgeContent,
                                           @Query("report") int report);

    // 提交练习答案
    @POST("timetable/practice/{id}/answer")
    Flowable<com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult<Object>> submitPractiseAnswer(@Path("id") String recordId,
                                                                                                       @Body CommitUserAnswer commitUserAnswer);

    // 获取课表
    @GET("timetable")
    Flowable<HfsResult<List<TimeTableInfo>>> getTimetable(@Query("startTime") long startTime, @Query("endTime") long endTime);
}
