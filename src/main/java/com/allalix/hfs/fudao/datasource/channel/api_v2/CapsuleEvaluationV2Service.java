/*
 * Declares Retrofit calls for capsule evaluations relative to the endpoint's base URL. They fetch
 * one evaluation by id or by a ConsolidationReq body, then post the user's answer and a self
 * correction to that id. Each call returns an RxJava Flowable that carries an HfsResult.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v2;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleEvaluationDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ConsolidationReq;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.example/v2/capsule-evaluations/")
public interface CapsuleEvaluationV2Service {

    @GET("{id}")
    Flowable<HfsResult<CapsuleEvaluationDetail>> getEvaluationDetail(@Path("id") String evaluationId, @Query("deviceType") String deviceType);

    /**
     * The answer and correction posts share the {id} path, and the reply's data is left untyped as
     * Object.
     */
    @POST("{id}/answer")
    Flowable<HfsResult<Object>> submitAnswer(@Path("id") String evaluationId,
                                      @Body CommitUserAnswer commitUserAnswer);

    @POST("{id}/correct")
    Flowable<HfsResult<Object>> submitCorrection(@Path("id") String evaluationId,
                                          @Body CommitSelfValuation reqBody);


    /**
     * Unlike getEvaluationDetail, this call sends its lookup key in the POST body, so no id
     * appears in the path.
     */
    @POST("detail")
    Flowable<HfsResult<CapsuleEvaluationDetail>> fetchDetail(@Body ConsolidationReq req);
}
