/*
 * Declares Retrofit calls against the gateway root for a software-check lesson. They list staff
 * coursewares, fetch video authorization, check permission, get and delete a classroom token, and
 * read playback extend info and student info. Each call returns a Flowable of HfsResult wrapping
 * its payload. Relative paths are joined to the annotated base URL, and @Path and @Query arguments
 * fill the {placeholders} and query string.
 */
package com.allalix.hfs.fudao.datasource.channel.toolapi;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.VideoAuth;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.IMStudentSimpleInfo;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.Resource4SoftwareCheck;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SoftwareCheckClassExtendInfo;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SoftwareCheckClassTokenInfo;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SupervisePermissionCheckReq;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(
    baseUrl = "https://api-gateway.example/"
)
public interface SoftwareCheckService {

    @GET("v3/basic/staff-coursewares/list")
    Flowable<HfsResult<List<Resource4SoftwareCheck>>> listStaffCoursewares();

    @GET("v3/basic/classroom/staff/video-auth")
    Flowable<HfsResult<VideoAuth>> getVideoAuth();

    /**
     * Under standard URL resolution the trailing "." segment is dropped, so the request goes to
     * v3/basic/classroom/ with the token sent as the token query parameter.
     */
    @DELETE("v3/basic/classroom/.")
    Flowable<HfsResult<Object>> deleteClassroomToken(@Query("token") String token);

    /**
     * sessionId replaces the {sessionId} segment and is URL-encoded by Retrofit.
     */
    @GET("v3/basic/playbacks/get-extend-info/{sessionId}")
    Flowable<HfsResult<SoftwareCheckClassExtendInfo>> getExtendInfo(@Path("sessionId") String sessionId);

    /**
     * The request object is serialized as the POST body by Retrofit's configured converter, and
     * the reply's payload type is left as Object.
     */
    @POST("v3/basic/classroom/software-check-lesson/check")
    Flowable<HfsResult<Object>> checkSoftwareCheckLesson(@Body SupervisePermissionCheckReq supervisePermissionCheckReq);

    @GET("v3/basic/classroom/software-check-lesson/token")
    Flowable<HfsResult<SoftwareCheckClassTokenInfo>> getClassTokenInfo(@Query("timetableId") String timetableId);

    /**
     * studentId replaces the {studentId} segment of the path.
     */
    @GET("v3/basic/students/{studentId}")
    Flowable<HfsResult<IMStudentSimpleInfo>> getStudentInfo(@Path("studentId") String studentId);
}
