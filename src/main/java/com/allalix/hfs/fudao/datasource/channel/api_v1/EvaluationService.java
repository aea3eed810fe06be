/*
 * Retrofit declarations for stage evaluations. All three are GET calls that return a Flowable of
 * HfsResult.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomePageHomework;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StageEvaluationList;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Stage evaluations: the homework shown on the home page, the list per subject, the subjects.
 */
@ApiEndpoint(baseUrl = "https://api.example/v1/evaluations/")
public interface EvaluationService {

    @GET("exercises")
    Flowable<HfsResult<HomePageHomework>> getExercisesDetail(@Query("subject") int subject);

    /**
     * The subject filter and the start and limit paging values are primitives, so Retrofit always
     * sends all three as query values.
     */
    @GET("list")
    Flowable<HfsResult<StageEvaluationList>> getList(@Query("subject") int subject,
                                                     @Query("start") int start,
                                                     @Query("limit") int limit);

    /**
     * Subjects come back as plain integer codes, the same kind of value the other two calls take
     * as subject.
     */
    @GET("subjects")
    Flowable<HfsResult<List<Integer>>> getSubject();
}
