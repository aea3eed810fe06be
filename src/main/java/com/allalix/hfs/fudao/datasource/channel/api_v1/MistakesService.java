/*
 * Declares the mistake calls: patching a mistake's status, reading followers, one mistake's detail
 * and its practice questions, a filtered paged list, and subject navigation. The update, detail
 * and practice calls all address one mistake through its id in the path.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommonList;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionAnalaySisEntity;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionListEntity;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Follower;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MistakeStatus;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecommendQuestionEntity;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectNavigation;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.learning.example/v1/mistakes/")
public interface MistakesService {

    /**
     * Sends the MistakeStatus body with PATCH to the mistake's own path. The payload comes back
     * untyped as Object.
     */
    @PATCH("{mistakeId}")
    Flowable<HfsResult<Object>> updateMistakeStatus(
            @Path("mistakeId") String mistakeId,
            @Body MistakeStatus status
    );


    @GET("follower")
    Flowable<HfsResult<Follower>> getFollowers();

    @GET("{mistakeId}")
    Flowable<HfsResult<ErrorQuestionAnalaySisEntity>> getMistakeDetail(
            @Path("mistakeId") String mistakeId
    );


    @GET("{mistabkeId}/practice")
    Flowable<HfsResult<List<RecommendQuestionEntity>>> getRecommendQuestions(
            @Path("mistabkeId") String mistakeId
    );


    /**
     * subject is a boxed Integer and type, status and timetableId are Strings, so any of them may
     * be null and is then left out of the query. start and limit are ints and are always sent.
     */
    @GET("list")
    Flowable<HfsResult<CommonList<ErrorQuestionListEntity>>> getMistakeList(
            @Query("subject") Integer subject,
            @Query("type") String type,
            @Query("status") String status,
            @Query("timetableId") String timetableId,
            @Query("start") int start,
            @Query("limit") int limit
    );


    @GET("navigation")
    Flowable<HfsResult<List<SubjectNavigation>>> getSubjectNavigation(
            @Query("status") String status
    );
}
