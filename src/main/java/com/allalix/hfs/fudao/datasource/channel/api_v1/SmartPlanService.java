/*
 * Declares smart-plan calls: the student's plan navigations, one plan's growing detail and
 * capsules, a capsule's red-dot flag and lessons, and a filtered report list. Every call except
 * getNavigations builds its path from a plan id, and the capsule calls add a capsule id, so those
 * ids must be known before the calls can be made. Every reply is an HfsResult inside a Flowable,
 * and the interface keeps no state.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleLesson;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleRedDot;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowingDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthCapsuleLearn;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthNavigation;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SmartReportList;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.example/v1/smart-plans/")
public interface SmartPlanService {

    /**
     * moduleId and chapterId are primitive longs and always sent, while type, position and the
     * boxed status, offset and limit are dropped from the query when null; a call with all of
     * those null sends only moduleId and chapterId.
     */
    @GET(value = "{id}/report-list")
    Flowable<HfsResult<SmartReportList>> getReportList(@Path(value = "id") String reportId,
                                                @Query(value = "moduleId") long moduleId,
                                                @Query(value = "chapterId") long cahpterId,
                                                @Query(value = "type") String type,
                                                @Query(value = "status") Integer status,
                                                @Query(value = "position") String position,
                                                @Query(value = "offset") Integer offset,
                                                @Query(value = "limit") Integer limit);


    /**
     * The student's plans, one a subject; an empty list means no plan yet.
     */
    @GET(value = "navigations")
    Flowable<HfsResult<List<GrowthNavigation>>> getNavigations();

    /**
     * Reads the growing detail of one plan; the plan id fills the only path segment.
     */
    @GET(value = "{id}/growing-detail")
    Flowable<HfsResult<GrowingDetail>> getGrowingDetail(@Path(value = "id") String planId);

    /**
     * The plan's capsules; a null status gives all of them.
     */
    @GET(value = "{id}/capsule-learns")
    Flowable<HfsResult<List<GrowthCapsuleLearn>>> getCapsuleLearns(@Path(value = "id") String planId,
                                                                  @Query(value = "status") String status);

    /**
     * Both ids fill path segments, so neither may be null: Retrofit rejects a null Path value with
     * an IllegalArgumentException.
     */
    @GET(value = "{id}/capsules/{capsuleId}/red-dot")
    Flowable<HfsResult<CapsuleRedDot>> getCapsuleRedDot(@Path(value = "id") String planId,
                                                        @Path(value = "capsuleId") String capsuleId);

    /**
     * Takes the same two path ids as getCapsuleRedDot, and returns that capsule's lessons as a
     * list.
     */
    @GET(value = "{id}/capsules/{capsuleId}/lessons")
    Flowable<HfsResult<List<CapsuleLesson>>> getCapsuleLessons(@Path(value = "id") String planId,
                                                              @Path(value = "capsuleId") String capsuleId);
}
