/*
 * Gets a learning goal by posting the ids of the chosen study plans in a StudyPlanIds body, so the
 * ids travel in the request body rather than in the URL.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LearningGoalDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.StudyPlanIds;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

@ApiEndpoint(baseUrl = "https://api.example/v1/student-study-plans/")
public interface StudyPlanService {

    /**
     * The learning goal made of the given study plans' packages.
     */
    @POST("learning-goal")
    Flowable<HfsResult<LearningGoalDetail>> getLearningGoalDetail(@Body StudyPlanIds ids);
}
