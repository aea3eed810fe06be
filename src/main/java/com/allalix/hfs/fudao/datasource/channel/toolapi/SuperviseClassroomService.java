/*
 * Declares the Retrofit calls for observing a classroom: a permission check, fetching an observe
 * token, and reading and writing a remark. Lessons are identified by timetableId in the query
 * string, or by the request body for the check and the remark write. Each call returns a Flowable
 * of HfsResult.
 */
package com.allalix.hfs.fudao.datasource.channel.toolapi;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.PostRemarkReq;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SupervisePermissionCheckReq;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SuperviseRemark;
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SuperviseToken;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

@ApiEndpoint(
    baseUrl = "https://api-gateway.example/"
)
public interface SuperviseClassroomService {

    @POST("v3/basic/classroom/observe-check")
    Flowable<HfsResult<Object>> checkObserve(@Body SupervisePermissionCheckReq supervisePermissionCheckReq);

    @GET("v3/basic/classroom/observe-token")
    Flowable<HfsResult<SuperviseToken>> getObserveToken(@Query("timetableId") String timetableId);

    @GET("v3/basic/classroom/observe-remark")
    Flowable<HfsResult<SuperviseRemark>> getObserveRemark(@Query("timetableId") String timetableId);

    /**
     * Same path as getObserveRemark. This call writes the remark with PUT and sends it in the
     * request body.
     */
    @PUT("v3/basic/classroom/observe-remark")
    Flowable<HfsResult<Object>> postObserveRemark(@Body PostRemarkReq postRemarkReq);

}
