/*
 * Declares Retrofit calls for smart plan practice and study data. They fetch a practice by request
 * body or by id, post an answer and a self correction to that id, and read study data by plan,
 * module, chapter and type. The answer and correction calls follow the shape of those in
 * CapsuleEvaluationV2Service and use the same body types.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v2;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SmartPractice;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq;
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.StudyDatumV2;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.example/v2/smart-plans/")
public interface SmartPlanV2Service {

    /**
     * Both lookups yield a SmartPractice: this one sends its key in a POST body, and the next puts
     * the id in the path.
     */
    @POST("practice/detail")
    Flowable<HfsResult<SmartPractice>> fetchPracticeDetail(@Body SmartPlanReq req);

    @GET("practice/{id}")
    Flowable<HfsResult<SmartPractice>> getPractice(@Path("id") String practiceId);

    /**
     * The reply's data is left as Object, so callers get no typed payload.
     */
    @POST("practice/{id}/answer")
    Flowable<HfsResult<Object>> submitPracticeAnswer(@Path("id") String id, @Body CommitUserAnswer answer);

    @POST("practice/{id}/correct")
    Flowable<HfsResult<Object>> submitPracticeCorrection(@Path("id") String id, @Body CommitSelfValuation valuation);

    /**
     * The study data of a lesson of a plan's capsule: "pre" for its preview, "review" for its
     * review.
     */
    @GET("datum")
    Flowable<HfsResult<StudyDatumV2>> getDatum(@Query("smartPlanId") String planId, @Query("moduleId") long moduleId,
                                               @Query("chapterId") long chapterId, @Query("type") String type);
}
