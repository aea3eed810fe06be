/*
 * Declares the formal-lesson calls: creating and deleting an appointment, reading cancel
 * information, getting the teacher's video authorization, listing a lesson's playbacks, and
 * cancelling appointments in a batch. The calls share no state and can be made in any order. Each
 * returns a Flowable of HfsResult, and the payload type differs per call.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CancelAppointment;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CancelInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.VideoAuth;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AppointmentClassParam;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.learning.example/v1/formal-lessons/")
public interface FormalLessonService {

    /**
     * The relative path ./ resolves to the base URL itself, so the AppointmentClassParam body is
     * posted to the root of this API. The result carries a String payload.
     */
    @POST("./")
    Flowable<HfsResult<String>> createAppointment(@Body AppointmentClassParam param);

    /**
     * Deletion targets the same root as creation but sends no body. The appointment is identified
     * only by the teacherId and key query parameters.
     */
    @DELETE("./")
    Flowable<HfsResult<Object>> deleteAppointment(@Query("teacherId") String teacherId,
                                           @Query("key") String key);


    @GET("cancel-info")
    Flowable<HfsResult<CancelInfo>> getCancelInfo(@Query("timetableId") String timetableId);

    @GET("teacher/video-auth")
    Flowable<HfsResult<VideoAuth>> getTeacherVideoAuth();

    @GET("{lessonId}/playbacks")
    Flowable<HfsResult<PlaybackInfo>> getPlaybacks(@Path("lessonId") String lessonId);


    /**
     * Batch cancellation uses PUT on batch with a CancelAppointment body, not the DELETE used for
     * a single appointment.
     */
    @PUT("batch")
    Flowable<HfsResult<Object>> cancelAppointments(@Body CancelAppointment data);
}
