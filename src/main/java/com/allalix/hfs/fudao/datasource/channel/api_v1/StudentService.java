/*
 * Declares student calls on a separate staff host: free periods by student id, and a form-encoded
 * username conversion that returns StudentInfo.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentFreePeriods;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentInfo;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

@ApiEndpoint(baseUrl = "https://staff.example/v1/students/")
public interface StudentService {

    @GET(value = "{studentId}/free-periods")
    Flowable<HfsResult<StudentFreePeriods>> getFreePeriods(@Path(value = "studentId") String studentId);

    /**
     * FieldMap sends each map entry as one form field, so the caller chooses the fields; Retrofit
     * throws if the map, a key or a value is null.
     */
    @FormUrlEncoded
    @POST(value = "username-conversion")
    Flowable<HfsResult<StudentInfo>> convertUsername(@FieldMap Map<String, String> param);

}
