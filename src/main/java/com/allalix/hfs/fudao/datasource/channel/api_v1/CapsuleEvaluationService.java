/*
 * Retrofit declaration that pages through one capsule's practice records.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsulePracticeRecord;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The practice records of a capsule (查漏补缺胶囊).
 */
@ApiEndpoint(baseUrl = "https://api.example/v1/capsule-evaluations/")
public interface CapsuleEvaluationService {

    /**
     * Retrofit URL-encodes the capsule id into the {id} segment. userId, start and limit are
     * primitives, so they can never be null and all three are always sent as query values.
     */
    @GET("{id}/practice-records")
    Flowable<HfsResult<List<CapsulePracticeRecord>>> getPracticeRecords(@Path("id") String capsuleId,
                                                                        @Query("userId") long userId,
                                                                        @Query("start") int start,
                                                                        @Query("limit") int limit);
}
