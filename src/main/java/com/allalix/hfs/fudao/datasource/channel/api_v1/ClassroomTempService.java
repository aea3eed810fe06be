package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassroomToken;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The temporary classroom of a lesson: its token (valid for timeout ms), renewing it, closing the
 * room, and the reports of who entered it and in which state.
 */
@ApiEndpoint(baseUrl = "https://api.example/v1/classroom-temp/")
public interface ClassroomTempService {

    @POST("{lessonId}/token")
    Flowable<HfsResult<ClassroomToken>> requestToken(@Path("lessonId") String lessonId, @Query("timeout") long timeout);

    @PUT("{lessonId}/token")
    Flowable<HfsResult<ClassroomToken>> renewToken(@Path("lessonId") String lessonId, @Query("timeout") long timeout,
                                                   @Query("token") int token);

    @DELETE("{lessonId}")
    Flowable<HfsResult<Object>> close(@Path("lessonId") String lessonId);

    @POST("{lessonId}/entry")
    Flowable<HfsResult<Object>> reportEntry(@Path("lessonId") String lessonId, @Query("userId") long userId);

    @POST("{lessonId}/status")
    Flowable<HfsResult<Object>> reportStatus(@Path("lessonId") String lessonId, @Query("userId") long userId,
                                             @Query("status") int status);
}
