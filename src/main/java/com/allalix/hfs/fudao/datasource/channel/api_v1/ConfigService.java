package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AppointmentConfig;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Citys;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassConfig;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonResourceConfig;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TCPGateInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UpMicConfigResp;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeConfig;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;

/**
 * The app's configuration: regions, the TCP gates, the microphone and appointment settings.
 */
@ApiEndpoint(baseUrl = "https://api.example/v1/configs/")
public interface ConfigService {

    @GET("locations")
    Flowable<HfsResult<List<Citys>>> getLocationInfo();

    @GET("locations/v2")
    Flowable<HfsResult<List<Citys>>> getLocationInfoV2();

    @GET("tcp-gates")
    Flowable<HfsResult<List<TCPGateInfo>>> getTcpGates();

    @GET("up-mic")
    Flowable<HfsResult<UpMicConfigResp>> getUpMicConfig();

    @GET("appointment")
    Flowable<HfsResult<AppointmentConfig>> getAppointmentConfig();

    @GET("appointment-lesson")
    Flowable<HfsResult<ClassConfig>> getAppointmentLesson();

    /** The preparation and review material the lesson detail shows, by stage and subject. */
    @GET("lesson-resources")
    Flowable<HfsResult<LessonResourceConfig>> getLessonResourceConfig();

    @GET("grade-configs")
    Flowable<HfsResult<List<GradeConfig>>> getGradeConfigs();

    /**
     * The grade configurations of every teacher group, the huixue teachers' among them.
     */
    @GET("grade-configs/all")
    Flowable<HfsResult<List<GradeConfig>>> getAllGradeConfigs();
}
